/*
 * Read replies and write results for two parameter groups, network and user, each keyed by the
 * camera's userid.
 */
package hsl.p2pipcam.manager.listener;

public interface UserListener {
	void networkGetParamsResult(long userid, String param);

	void networkSetParamsResult(long userid, long type, int result);

	void userGetParamsResult(long userid, String param);

	void userSetParamsResult(long userid, long type, int result);
}
