/*
 * Mail settings: the read reply and the write result, both keyed by userid.
 */
package hsl.p2pipcam.manager.listener;

public interface MailListener {
	void mailGetParamsResult(long userid, String param);

	void setMailParamsResult(long userid, long type, int result);
}
