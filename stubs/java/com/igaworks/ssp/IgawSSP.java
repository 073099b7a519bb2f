/* Stand-in for the igaworks AdPopcorn SSP SDK (not served by the registry): answers no fill. Only the members the tree calls. */
package com.igaworks.ssp;

import android.content.Context;

public class IgawSSP {
    public static void init(Context context) { AdPopcornSSP.init(context); }

    public static void destroy() { AdPopcornSSP.destroy(); }
}
