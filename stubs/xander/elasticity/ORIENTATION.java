// Stand-in for the orientation constant of the "elasticity" over-scroll library
// (xander.elasticity.ORIENTATION), which no registry serves. Only the value the app names is here.
package xander.elasticity;

public enum ORIENTATION {
    VERTICAL
}
