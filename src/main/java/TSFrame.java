import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.SynchronousQueue;
import javax.swing.JFrame;

class TSFrame extends JFrame
{
   static String cLg;
   static String cR;
   static Properties AppProp;

   TSFrame (SynchronousQueue<ArrayList> q)
   {
      super ("TSUtil");
   }
}
