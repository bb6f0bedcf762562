/*
 * Abstract holder of a static method that always returns an empty string.
 */
package luntan.date;

import android.content.Context;

public abstract class RequestDate {
	 
	public static String RequestLieBiaoDate(Context ctx, String getUrl) {
		return "";
	}
}
