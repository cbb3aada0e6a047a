// Stand-in for the Bukkit server API.
package org.bukkit.block.data;

import org.bukkit.Axis;
import org.bukkit.Material;

// Block data: a material and, where it has one, an axis.
public class Orientable {

    final Material material;

    Axis axis;

    public Orientable(Material material) {
        this.material = material;
    }

    public Material getMaterial() {
        return material;
    }

    public Axis getAxis() {
        return axis;
    }

    public void setAxis(Axis axis) {
        this.axis = axis;
    }
}
