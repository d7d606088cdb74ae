/*
 * Immutable answer to a usage check: whether the action is allowed, a reason, and a wait in
 * minutes. equals, hashCode and toString all use these three fields, so two results with equal
 * fields act as the same value.
 */
package app.usage;

import app.fragment.util.AppUtils;

public final class UsageCheckResult {
    public final boolean allowed;
    public final String reason;
    public final int waitTimeMinutes;

    /**
     * Parameters run waitTimeMinutes, reason, allowed, the reverse of the field order.
     */
    public UsageCheckResult(int waitTimeMinutes, String reason, boolean allowed) {
        this.allowed = allowed;
        this.reason = reason;
        this.waitTimeMinutes = waitTimeMinutes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof UsageCheckResult otherResult) {
            return this.allowed == otherResult.allowed
                    && this.reason.equals(otherResult.reason)
                    && this.waitTimeMinutes == otherResult.waitTimeMinutes;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int allowedHash = Boolean.hashCode(this.allowed);
        int waitHash = Integer.hashCode(this.waitTimeMinutes);
        // The hash starts from allowed, mixes in reason, then adds the wait time.
        return waitHash + androidx.navigation.e_2.c((allowedHash * 31), 31, this.reason);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("UsageCheckResult(allowed=");
        builder.append(this.allowed);
        builder.append(", reason=");
        builder.append(this.reason);
        builder.append(", waitTimeMinutes=");
        // The helper gets the minutes and the closing parenthesis to finish the text.
        return AppUtils.appendIntAndString(builder, this.waitTimeMinutes, ")");
    }
}
