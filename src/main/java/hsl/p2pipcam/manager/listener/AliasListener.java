/*
 * Receives the alias parameter read back, and the result of writing it.
 */
package hsl.p2pipcam.manager.listener;

public interface AliasListener {
	void aliasGetParamsResult(long userid, String param);

	void setAliasParamsResult(long userid, long type, int result);
}
