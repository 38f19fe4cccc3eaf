// Stand-in for the afinal library's AjaxCallBack: working replacement; FinalHttp calls these on
// the main thread; see README.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    /**
     * Fixed at on and 1000 ms; afinal's progress() setter is absent.
     */
    private boolean progress = true;
    private int rate = 1000;

    public boolean isProgress() {
        return progress;
    }

    public int getRate() {
        return rate;
    }

    /** count is the total length (-1 when the server does not say), current the bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
