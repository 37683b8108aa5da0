/*
 * Byte buffer for building a file image in little-endian order. Integers are appended or patched
 * least significant byte first, strings are appended as UTF-16LE with an optional 2-byte length
 * prefix, and write sends the finished buffer to a file. getInt reads integers back in the same
 * byte order from any array. The put and write methods report failure by returning a message and
 * success by returning null.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

//***************************
  class TSFleOutStream extends ByteArrayOutputStream
//***************************
  {
    protected static final String IdStr = " 3.4.07 17.05.2010";
    
    protected TSFleOutStream() { super(); }
  
    protected TSFleOutStream( final int Siz ) { super( Siz ); }
    
    
    protected static final long getInt( final int Len, final byte[] Buf, final int Pos )
    //--------------------------------------------------------------------------------------
    {
      if( Buf == null ) return 0L;
      if( Len < 1 || Len > 8 ) return 0;
      // RPos < Len catches a negative Pos and int overflow. Any bad argument yields 0, which looks
      // the same as a stored zero.
      int RPos = Pos+Len; if( RPos < Len || RPos > Buf.length ) return 0;
      long Rs = 0;

      // Bytes are read from the last one backwards, so Buf[Pos] ends up lowest. Bytes 0x34, 0x12
      // with Len 2 give 0x1234.
      for( int ii=Len; --ii>=0; ) Rs = (Rs << 8 ) | (Buf[ --RPos ] & 0xFF);
      return Rs;
    }
  
    protected final String putByte( final int B, final int P )
    //---------------------------------------------------
    {
      // Only bytes already written, below count, can be overwritten.
      if( P < 0 || P >= count ) return TSLogg.getMsg( "TSFleM44", null, P, size() );
      buf[P] = (byte) (B & 0xFF); return null;
    }

    protected final String putInt( long B, final int L )
    //--------------------------------------------------------
    {
      if( L < 1 || L > 8 ) return TSLogg.getMsg( "TSFleM42", L );
      // write(int) keeps the low 8 bits. 0x1234 with L=2 appends 0x34 then 0x12, and any higher
      // bytes beyond L are dropped.
      for( int ii=0; ii<L; ii++ ) { write( (int) B ); B>>=8; }
      return null;
    }
    protected final String putInt( long B, final int L, final int P )
    //-----------------------------------------------------------
    {
      if( L < 1 || L > 8 ) return TSLogg.getMsg( "TSFleM42", L );
      // Patches bytes already written: the range P to P+L must lie within count.
      if( P < 0 || P+L > count ) return TSLogg.getMsg( "TSFleM43", L+"", P+L, size() );
      int PI = P;
      for( int ii=0; ii<L; ii++ ) { buf[PI++] = (byte) (B & 0xFF); B>>=8; }
      return null;
    }
    
    protected static final String putInt( long B, final int L, final byte[] Buf, final int P )
    //--------------------------------------------------------------------------------------------
    {
      // The same little-endian store, applied to any array.
      if( Buf == null ) return TSLogg.getKey( "TSFleM41" );
      if( L < 1 || L > 8 ) return TSLogg.getMsg( "TSFleM42", L );
      if( P < 0 || P+L > Buf.length ) return TSLogg.getMsg( "TSFleM43", L+"", P+L, Buf.length );
      int PI = P;
      for( int ii=0; ii<L; ii++ ) { Buf[PI++] = (byte) (B & 0xFF); B>>=8; }
      return null;
    }
    
    protected final String putString( final String S, final boolean L )
    //---------------------------------------------------------------------
    {
      final int Len = S.length();
      String Err;
      // The prefix counts UTF-16 characters, not bytes, and keeps only their low 16 bits. S must
      // not be null.
      if( L ) if( ( Err = putInt( Len, 2 )) != null ) return Err;
      OutputStreamWriter osw;
      // A fresh writer is made per call.
      try { osw = new OutputStreamWriter( this, "UTF-16LE" ); }
      catch( final UnsupportedEncodingException E ) { System.err.println( E.toString() ); return TSLogg.getMsg( "TSFleM51", S ); }
      try { osw.write(S); } catch( final IOException E ){ System.err.println( E.toString() ); return TSLogg.getKey( "TSFleM52" ); }
      // Closing flushes the encoded bytes into this stream. ByteArrayOutputStream.close has no
      // effect, so the buffer stays usable.
      try { osw.close(); } catch( final IOException E ){}
      return null;
    }

    protected final String write( final File F )
    //------------------------------------------
    {
      if( F == null ) return TSLogg.getKey( "TSFleM61" );
      FileOutputStream FBw; String Err=null;
      try { FBw = new FileOutputStream( F );}
      catch( final FileNotFoundException FNE ){ System.err.println( FNE.toString() ); return TSLogg.getMsg( "TSFleM62", F.getAbsolutePath() ); }
      // If writeTo fails, the file is still closed and the message is returned.
      try { writeTo( FBw ); } catch( final IOException E ){ System.err.println( E.toString() ); Err = TSLogg.getMsg( "TSFleM63", F.getAbsolutePath() ); }
      // A close failure is only printed and does not change the result.
      try { FBw.close(); } catch( final IOException E ){ System.err.println( E.toString() ); }
      return Err;
    }
    
    protected final String toStr()
    //----------------------------
    {
      return"TSFleOutStream{"+count+"}";
    }
    
  } // TSFleOutStream
