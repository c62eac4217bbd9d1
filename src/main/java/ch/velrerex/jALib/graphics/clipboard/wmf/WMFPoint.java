/*
 * Mutable point holding two signed 16-bit coordinates in public fields.
 */
package ch.velrerex.jALib.graphics.clipboard.wmf;

public class WMFPoint
{
    public short x;
    public short y;

    public WMFPoint(short x, short y)
    {
        this.x = x;
        this.y = y;
    }
}
