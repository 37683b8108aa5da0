/*
 * A sortable reference holding an index Ix, a number Nr and an optional object. MIN_VALUE marks an
 * unset int, and each chg method treats MIN_VALUE or null as a read-only call.
 */
import java.io.Serializable;

class TSRefC implements Serializable,Comparable<TSRefC>
{
  protected static final String IdStr = " 3.4.00 31.07.2008";

  private int Ix = Integer.MIN_VALUE; // Generic Index
  private int Nr;                // Directly matching Item Nr.
  private Object Adr;            // Optional matching Item

  protected TSRefC(int chNr,Object chRef)
  {
    super();
    Nr = chNr;
    Adr = chRef;
  }
  protected TSRefC(int chNr)
  {
    super();
    Nr = chNr;
    Adr = null;
  }
  protected TSRefC()
  {
    super();
    Nr = Integer.MIN_VALUE;
  }
  protected TSRefC(TSRefC chRef)
  {
    super();
    Ix = chRef.Ix;
    Nr = chRef.Nr;
    Adr = chRef.Adr;
  }
  protected final int addNr(int chAdd)
  {
    // A negative step cannot take Nr below 0: Nr 3 plus -5 becomes 0. A negative Nr such as -4 is
    // lifted to 0 by any negative step.
    if (chAdd < 0) chAdd = Math.max(chAdd,-Nr);

    Nr += chAdd;
    return Nr;
  }
  protected final int chgIx(int chIx)
  {
    int xIx = Ix;

    if (chIx != Integer.MIN_VALUE) Ix = chIx;
    return xIx;
  }
  protected final int chgNr(int chNr)
  {
    int xNr = Nr;

    if (chNr != Integer.MIN_VALUE) Nr = chNr;
    return xNr;
  }
  protected final Object chgRef(Object chRef)
  {
    Object xRef = Adr;

    if (chRef != null) Adr = chRef;
    return xRef;
  }
  /**
   * Orders by Ix; an unset Ix (MIN_VALUE) sorts first.
   */
  public final int compareTo(TSRefC chRef)
  {
    return Integer.compare(Ix,chRef.Ix);
  }
  protected final int cmpNr(TSRefC chRef)
  {
    // An unset Nr returns MIN_VALUE, a negative result, whatever chRef holds.
    if (Nr == Integer.MIN_VALUE) return Nr;
    return Integer.compare(Nr,chRef.Nr);
  }
  protected final String toStr()
  {
    String xText;

    if (Ix == Integer.MIN_VALUE) xText = "TSRefC{<NoV>";
    else xText = "TSRefC{" + Ix;
    if (Nr == Integer.MIN_VALUE) xText += ":(<NoV>";
    else xText += ":(" + Nr;
    if (Adr == null) xText += ",<null>)}";
    else xText += ",<set>)}";
    return xText;
  }
}
