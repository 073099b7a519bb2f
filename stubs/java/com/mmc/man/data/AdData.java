/* Stand-in for the AdMan (com.mmc.man) banner SDK (not served by the registry): every request answers no fill. Only the members the tree calls. */
package com.mmc.man.data;

public class AdData {
    private String id = "";
    private int width;
    private int height;
    private int ageLevel;

    public void major(String id, String version, int publisher, int media, int section, String storeUrl,
                      String packageName, String appName, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public void minor(String gender, String age, String userId, String email) {}

    public void setUserAgeLevel(int level) { this.ageLevel = level; }

    public String getId() { return id; }

    @Override
    public String toString() { return "AdData(id=" + id + ", size=" + width + "x" + height + ", ageLevel=" + ageLevel + ")"; }
}
