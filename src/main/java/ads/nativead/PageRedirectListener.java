package ads.nativead;

/**
 * Lets the host see the pages an ad's web view moves to.
 */
public interface PageRedirectListener {
    void onPageRedirect(String url);
}
