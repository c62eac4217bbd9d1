/*
 * Shared integer and string constants for plan selection, element keys and dimension head styles.
 */
package ch.velrerex.jALib.graphics;

public interface GraphicsConstants {
	
	public static final int PLAN_A = 1;
	public static final int PLAN_B = 2;
	public static final int PLAN_C = 3;
	public static final int PLAN_D = 4;
	public static final int PLAN_E = 5;
	public static final int PLAN_F = 6;
	public static final int PLAN_G = 7;
	public static final int PLAN_H = 8;

	/**
	 * These values reuse 1 to 4, so a plain int cannot tell this group from PLAN_A to PLAN_D.
	 */
	public static final int PLAN_XY = 1;
	public static final int PLAN_YZ = 2;
	public static final int PLAN_XZ = 3;
	public static final int PLAN_3D = 4;

	public static final String KEY_DIMENSION_LINE = "__DIM__";
	public static final String KEY_GRID = "__GRID__";

	/**
	 * Interface fields are implicitly public static final, like the declared ones above.
	 */
	int DIMENSION_HEAD_TYPE_ARROW = 1;
	int DIMENSION_HEAD_TYPE_CIRCLE = 2;

	int DIMENSION_HEAD_SIZE_SMALL = 1;
	int DIMENSION_HEAD_SIZE_MEDIUM = 2;
	int DIMENSION_HEAD_SIZE_BIG = 3;

}
