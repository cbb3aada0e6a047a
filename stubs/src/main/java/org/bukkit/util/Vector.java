// Stand-in for the Bukkit server API.
package org.bukkit.util;

public record Vector(double getX, double getY, double getZ) {
}
