/*
 * One signal control command is held as a fixed record: a leading character, two numbers, a mask,
 * a name and an optional flag. Only the full constructor sets them, and the getters just read them
 * back. The no-argument constructor leaves '#' as the character, zeros, a null name and false.
 */
import java.io.Serializable;

/** Signal control command
 *
 */

class TSSigCDefE implements Serializable {
//------------------------------------------------------------------------------
//   Identification
// ________________

	 protected static final String IdStr=" 3.3.08 15.01.2008";

//------------------------------------------------------------------------------
//   Variables
// ___________

	private char    cBef='#';
	/**
	 * Two numbers and a mask, returned unchanged by getCzNr, getCsNr and getCMsk.
	 */
	private int     zNr,
                    sNr,
                    vMsk;

	private String  Name;

	/**
	 * Optional flag, returned by getOpt.
	 */
	private boolean Opt;

//------------------------------------------------------------------------------
//   Constructors
// ______________

	protected TSSigCDefE () {
    super();
	}
//------------------------------------------------------------------------------

	protected TSSigCDefE (char cBef,
                          int zNr,int sNr,
                          int vMsk,
                          String name,
                          boolean opt) {

        this.cBef=cBef;
        this.zNr =zNr;
        this.sNr =sNr;
        this.vMsk=vMsk;
        Name=name;
        Opt=opt;
	}

//------------------------------------------------------------------------------
//   getCBef
// _________

    protected char getCBef () {

        return(cBef);
    }

//------------------------------------------------------------------------------
//   getCMsk
// _________

    protected int getCMsk () {

        return(vMsk);
    }

//------------------------------------------------------------------------------
//   getCsNr
// _________

    protected int getCsNr () {

        return(sNr);
    }

//------------------------------------------------------------------------------
//   getCzNr
// _________

    protected int getCzNr () {

        return(zNr);
    }

//------------------------------------------------------------------------------
//   getCNme
// _________

    protected String getCNme () {

        return(Name);
    }

//------------------------------------------------------------------------------
//   getOpt
// ________

    protected boolean getOpt () {

        return(Opt);
    }

//------------------------------------------------------------------------------
//   toStr
// _______

	protected final String toStr () {

        // A null name is shown as "<null>".
        return("TSSigCDefE"
               +"{'"+Character.toString(cBef)+"'"
                  +","+zNr+","+sNr
                  +","+vMsk
                  +",'"+((Name==null)?"<null>":Name)+"'}");
	}

}
