// Stand-in for Bukkit 1.12's org.bukkit.Material: the materials config.yml names, with their ids.
package org.bukkit;

public enum Material {
    PAPER(339);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    @Deprecated
    public static Material getMaterial(int id) {
        for (Material material : values()) {
            if (material.id == id) {
                return material;
            }
        }
        return null;
    }
}
