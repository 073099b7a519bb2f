/*
 * The five outcome values a result can carry: success, reload, fail, click and reward.
 */
package result;

public enum ResultCode {
    SUCCESS,
    RELOAD,
    FAIL,
    CLICK,
    REWARD
}
