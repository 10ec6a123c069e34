/*
 * Exposes one public, constant-referenced array holding two integer resource identifiers.
 */
package app.resources;

public final class ResourceIds {

    public static final int[] resourceIds = {
            2130903086, 2130903415
    };

}
