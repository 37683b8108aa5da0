/*
*******************************************************************************
 *   - TSUtil's part for the track database: tsection.dat, ttype.dat, .tdb/.rdb/.tit/.rit
 *   - load: read into TSUtil.Rte; check: link and check; write: to the destination
*******************************************************************************
*/

class TSUtilT
{
   static void load ()
   {
   }

   static void check ()
   {
   }

   static void write ()
   {
   }

} /*class TSUtilT*/
