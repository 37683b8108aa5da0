/*
 * A quaternion (Vx,Vy,Vz,W) used as an orientation, which defaults to identity (W=1). TSPos reads
 * its products through getTerm to rotate and move points. mul, raise and turn change the
 * quaternion in place.
 */
import java.io.Serializable;

class TSQDir implements Serializable
{
  protected static final String IdStr = " 3.4.00 03.08.2008";

  private double Vx;
  private double Vy;
  private double Vz;
  private double W;

  protected TSQDir(double Qx,double Qy,double Qz,double Qw)
  {
    super();
    Vx = Qx;
    Vy = Qy;
    Vz = Qz;
    W = Qw;
  }
  protected TSQDir(TSQDir chQDir)
  {
    super();
    Vx = chQDir.Vx;
    Vy = chQDir.Vy;
    Vz = chQDir.Vz;
    W = chQDir.W;
  }
  protected TSQDir()
  {
    super();
    W = 1.0;
  }

  protected final double chkVals()
  {
    // Returns how far the length deviates from 1; this is 0 for a unit quaternion.
    double xNrm = Math.sqrt(Vx * Vx + Vy * Vy + Vz * Vz + W * W);

    return xNrm - 1.0;
  }
  protected final String getDir(int Dek)
  {
    String xDir = "";

    if (Dek < 0 || Dek > 12) Dek = 8;
    xDir += TSUtil.putFV(Vx,Dek);
    xDir += TSUtil.putFV(Vy,Dek);
    xDir += TSUtil.putFV(Vz,Dek);
    xDir += TSUtil.putFV(W,Dek);
    return xDir;
  }
  protected final String getDir(boolean Csv)
  {
    if (Csv) return "" + Vx + "," + Vy + "," + Vz + "," + W;
    else return "" + Vx + " " + Vy + " " + Vz + " " + W;
  }
  protected final double getTerm(int chTrm)
  {
    // Term codes: 1 to 4 give the square of Vx, Vy, Vz or W. Two-digit codes give twice the
    // product of the two numbered components. Code -1 gives atan(Vx/W), or ±TSCoo.HPI when W is 0.
    // Any other code gives NaN.
    switch (chTrm)
    {
      case 12: return 2.0 * Vx * Vy;
      case 13: return 2.0 * Vx * Vz;
      case 14: return 2.0 * Vx * W;
      case 23: return 2.0 * Vy * Vz;
      case 24: return 2.0 * Vy * W;
      case 34: return 2.0 * Vz * W;
      case 1: return Vx * Vx;
      case 2: return Vy * Vy;
      case 3: return Vz * Vz;
      case 4: return W * W;
      case -1:
        {
          if (W == 0.0)
          {
            if (Vx < 0.0) return -TSCoo.HPI;
            else return TSCoo.HPI;
          }
          else return Math.atan(Vx / W);
        }
      default: return Double.NaN;
    }
  }
  protected final String inv()
  {
    double xVx = Vx;

    // Remaps the components to (-Vz, -W, Vx, Vy). If none of them is then positive, all are made
    // non-negative, so (0,-1,0,0) becomes (0,0,0,1).
    Vx = -Vz;
    Vz = xVx;
    xVx = Vy;
    Vy = -W;
    W = xVx;
    if (Vx > 0) return null;
    if (Vy > 0) return null;
    if (Vz > 0) return null;
    if (W > 0) return null;
    Vx = Math.abs(Vx);
    Vy = Math.abs(Vy);
    Vz = Math.abs(Vz);
    W = Math.abs(W);
    return null;
  }
  protected final String mul(TSQDir chQDir)
  {
    // The cross terms have the sign of chQDir times this, so the argument is applied on the left.
    // The new vector parts wait in locals because W still needs the old ones.
    double xVx = Vx * chQDir.W + Vz * chQDir.Vy + W * chQDir.Vx - Vy * chQDir.Vz;
    double xVy = Vx * chQDir.Vz + Vy * chQDir.W + W * chQDir.Vy - Vz * chQDir.Vx;
    double xVz = Vy * chQDir.Vx + Vz * chQDir.W + W * chQDir.Vz - Vx * chQDir.Vy;

    W = W * chQDir.W - Vx * chQDir.Vx - Vy * chQDir.Vy - Vz * chQDir.Vz;
    Vx = xVx;
    Vy = xVy;
    Vz = xVz;
    return null;
  }
  protected final String raise(double Kte)
  {
    if (Kte == 0.0) return null;
    Kte /= -2.0; // negated half angle
    // Multiplies by a quaternion about the x axis; for example, Kte π gives (-1,0,0,≈0).
    double xHln = Math.sin(Kte);
    double xHlm = Math.cos(Kte);

    return mul(new TSQDir(xHln,0.0,0.0,xHlm));
  }
  protected final String turn(double Kte)
  {
    if (Kte == 0.0) return null;
    Kte /= -2.0; // negated half angle
    // Works like raise, but about the y axis.
    double xHln = Math.sin(Kte);
    double xHlm = Math.cos(Kte);

    return mul(new TSQDir(0.0,xHln,0.0,xHlm));
  }
  protected final String toStr()
  {
    return "TSQDir{(" + Vx + "," + Vy + "," + Vz + "," + W + ")" + chkVals() + "}";
  }
}
