/*
 * Filters file names for directory listings by a case-insensitive regular expression, and rewrites
 * names that match it from their start. The two-argument accept tests the pattern and lets
 * directories through only when the filter was built with obAll set. The one-argument accept
 * admits only directories. convert turns a wildcard mask into pattern text that can be passed to
 * the constructor. A bad pattern leaves FP null, which makes the two-argument accept reject every
 * name and modify return null, and keeps the message for getErr.
 */
import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

//***************************
  class TSFleMask implements FilenameFilter, FileFilter
//***************************
  {
    protected static final String IdStr = " 3.4.00 12.01.2009";
  
    private Pattern FP;
    private boolean Dir;
    private String Err;

    /**
     * With no pattern, the two-argument accept is always false and Err holds a message key.
     */
    protected TSFleMask() { Err = TSLogg.getKey( "TSFMask0" ); }
  
    protected TSFleMask( final boolean obAll, final String Msk )
    //---------------------------------------------------------
    {
      Err = null; Dir = obAll;
      // On a syntax error, Err carries the mask and the reason, and FP stays null.
      try { FP = Pattern.compile( Msk, Pattern.CASE_INSENSITIVE ); }
      catch( final PatternSyntaxException PSE )
      //-----------------------------------------
      { Err = TSLogg.getMsg( "TSFMask1", Msk, PSE.getDescription() ); FP = null; }
    }
  
    public final boolean accept( final File F, final String Nme )
    //-----------------------------------------------------------
    {
      if( FP == null ) return false;
      // Directories are judged by Dir alone, before and regardless of the pattern.
      if( new File( F, Nme ).isDirectory() ) return Dir;
      // matches() requires the whole name to match, not just a prefix.
      if( FP.matcher( Nme ).matches() ) return true;
      return false;
    }
    
    /**
     * accept() als FileFilter: nur Ordner.
     */
    public final boolean accept( final File F )
    //-----------------------------------------
    {
      return F.isDirectory();
    }
    
    // wandelt eine Dateimaske (*, ?) in einen regulären Ausdruck
    protected static final String convert( final String Msk, final boolean ob )
    //-------------------------------------------------------------------------
    {
      // A trailing "*.*" is cut by two characters. For example, "a*.*" (M=4) is treated as "a*"
      // (Ms=2) and becomes "a.*", which also matches names without a dot. Each mask character
      // yields at most two pattern characters, hence the buffer size of 2*Ms.
      final int M = Msk.length(); int Ms = ( Msk.endsWith( "*.*" )) ? M-2: M, T = 0;
      final char[] Pat = new char[2*Ms];
      for( int ii=0; ii<Ms; ii++ )
      //--------------------------
      {
        // '*' becomes ".*" and '?' becomes '.'. The characters . ( ) [ ] + are escaped with a
        // backslash, so "*.txt" gives ".*\.txt". A character from the second set ends the
        // conversion: a message is returned when ob is set, and null otherwise.
        char C = Msk.charAt( ii );
        /* */ if( C == '*' ) Pat[T++] = '.';
        else if( C == '?' ) C = '.';
        else if( ".()[]+".indexOf( C ) >= 0 ) Pat[T++] = '\\';
        else if( "\\/<>|:\"".indexOf( C ) >= 0 ) { if( ob ) return TSLogg.getMsg( "TSFMask2", Msk, C+"" ); else return null; }
        Pat[T++] = C;
      }
      return new String( Pat, 0, T );
    }
    
    protected final String getErr() { return Err; }
    
    public final String modify( final String Ist, final String Soll )
    //---------------------------------------------------------------
    {
      // Yields null when there is no pattern or when Ist does not match from its first character
      // (lookingAt). Otherwise replaceAll substitutes Soll for every match, and Soll may use group
      // references such as $1.
      if( FP == null ) return null;
      final Matcher S = FP.matcher( Ist );
      if( !S.lookingAt() ) return null;
      return S.replaceAll( Soll );
    }
    
    protected final String toStr()
    //----------------------------
    {
      return "TSFleMask{"+(FP==null?"<null>":FP.toString())+"-"+Dir+"-"+(Err==null)+"}";
    }
  }
