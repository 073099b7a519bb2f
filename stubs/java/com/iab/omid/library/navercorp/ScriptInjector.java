/* Stand-in for the IAB Open Measurement SDK's script injector: puts the measurement script into ad markup
 * as the first thing of its head (or of the document when it has none). */
package com.iab.omid.library.navercorp;

public final class ScriptInjector {
    private ScriptInjector() {
    }

    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        if (scriptContent == null || html == null) {
            throw new IllegalArgumentException("Script content and HTML cannot be null");
        }
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        int head = html.toLowerCase(java.util.Locale.ROOT).indexOf("<head>");
        if (head < 0) {
            return tag + html;
        }
        int at = head + "<head>".length();
        return html.substring(0, at) + tag + html.substring(at);
    }
}
