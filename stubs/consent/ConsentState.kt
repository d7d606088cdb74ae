// Stand-in for the InMobi SDK's holder of the GDPR consent it was given (an InMobi internal the app writes),
// part of the InMobi stand-in (com/inmobi/sdk/InMobiSdk.java).
package consent

import org.json.JSONObject

object ConsentState {
    var consent: JSONObject? = null
}
