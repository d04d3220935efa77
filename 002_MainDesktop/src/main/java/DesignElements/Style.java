package DesignElements;

import java.awt.Color;

/**
 * Colours shared by the program's forms.
 */
public class Style {

    public static final Color COLOR_BG_FIELD_OK = Color.WHITE;
    /**
     * Light red background for a field whose input is rejected. White marks an accepted field.
     */
    public static final Color COLOR_BG_FIELD_ERROR = new Color(255, 153, 153);
}
