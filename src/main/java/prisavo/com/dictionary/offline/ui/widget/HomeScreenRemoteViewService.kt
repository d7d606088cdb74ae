/*
 * Supplies the home-screen widget's list with a WidgetViewsFactory built from the application, its
 * context and the binding intent.
 */
package prisavo.com.dictionary.offline.ui.widget

import android.content.Intent
import android.widget.RemoteViewsService
import widget.WidgetViewsFactory

class HomeScreenRemoteViewService : RemoteViewsService() {
	override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
		return WidgetViewsFactory(application, applicationContext, intent)
	}
}
