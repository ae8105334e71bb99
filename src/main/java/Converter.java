import com.javtech.coppelia.COrder;
import com.javtech.coppelia.COrderCancelReplace;
import com.javtech.coppelia.CoppeliaServer;
import com.javtech.coppelia.CoppeliaServerHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import org.omg.CORBA.ORB;

/**
This class acts as a hub for Coppelia and Lolita
to send messages back and forth.  In addition to message 
forwarding it also keeps the mappings
for converting CMS IDs to FIX IDs, CMS account names to
FIX account names, etc.
*/
public class Converter
{
	//Corba interface references
	private static CoppeliaServer c_obj_r;
	private static LolitaServer l_obj_r;
	private static LolitaServer[] ml_obj_r;
	private static CoppeliaServer c_obj_s;
	private static LolitaServer l_obj_s;
	private static LolitaServer[] ml_obj_s;
	
	//cms to fix message converters
	private static FIX_CMS f_c;
	private static CMS_FIX c_f;
	
	//order key -> OrderInfo
	private static Hashtable OrderTable;
	
	//mapping read from GU.dat
	public static Hashtable GU;
	
	//CMS IDs
	public static String[] IDs;
	
	//routing logic
	public static RoutingLogic routingLogic;
	
	static
	{
		f_c = new FIX_CMS();
		c_f = new CMS_FIX();
		OrderTable = new Hashtable();
		GU = null;
		IDs = null;
		routingLogic = null;
	}
	
	/**
	* Sets the references for the server objects
	* 
	* @param cname stringified object reference for Coppelia
	* @param lname stringified object reference for Lolita
	* */
	public static void set(String cname,String lname) 
	{
	    // Each reference gets its own ORB, so the two Coppelia and two Lolita references are
	    // independent of each other.
	    ORB orb = ORB.init(new String[]{"Coppelia"},null);
		c_obj_r = CoppeliaServerHelper.narrow(orb.string_to_object(cname));
		ORB orb1 = ORB.init(new String[]{"Lolita"},null);
		l_obj_r = LolitaServerHelper.narrow(orb1.string_to_object(lname));
		
		ORB orb2 = ORB.init(new String[]{"Coppelia"},null);
		c_obj_s = CoppeliaServerHelper.narrow(orb2.string_to_object(cname));
		ORB orb3 = ORB.init(new String[]{"Lolita"},null);
		l_obj_s = LolitaServerHelper.narrow(orb3.string_to_object(lname));
		
		// Started only after every reference has been assigned.
		f_c.start();
		c_f.start();
	}
	
	/**
	* Uses the list of CMS IDs, creates corba references for the
	* server objects on their behalf, and gets them ready for
	* message flow
	* */
	public static void set() throws Exception
	{
		// IDs must already be filled by the constructor.
		if (IDs == null)
			throw new IllegalStateException();	
		System.out.println("waiting for Coppelia to start up");
		// Looked up in the working directory, not under SystemInfo.getFilePath() as in main().
		File file = new File("CoppeliaIOR.str");
		// Spins without pausing until Coppelia has written a non-empty IOR file; there is no
		// timeout, so startup blocks here until that file appears.
		while(!file.exists() || file.length() == 0)
		{
			file = new File("CoppeliaIOR.str");
		}
		BufferedReader br = new BufferedReader(new FileReader("CoppeliaIOR.str"));	
		String cname = br.readLine();
		br.close();
		ORB orb2 = ORB.init(new String[]{"Coppelia"},null);
		c_obj_r = CoppeliaServerHelper.narrow(orb2.string_to_object(cname));
		ORB orb4 = ORB.init(new String[]{"Coppelia"},null);
		c_obj_s = CoppeliaServerHelper.narrow(orb4.string_to_object(cname));
		
		// Both arrays run parallel to IDs: index i belongs to IDs[i].
		ml_obj_r = new LolitaServer[IDs.length];
		ml_obj_s = new LolitaServer[IDs.length];
		for (int i = 0; i < IDs.length; i++)
		{
			System.out.println("waiting for " + IDs[i] + " (CMS) to start up");
			// For ID "ABC" the path is "ABC.id/LolitaIOR.str" on a '/' file system.
			file = new File(IDs[i] + ".id" + File.separator + "LolitaIOR.str");
			while(!file.exists() || file.length() == 0)
			{
				file = new File(IDs[i] + ".id" + File.separator + "LolitaIOR.str");
			}
			br = new BufferedReader(new FileReader(IDs[i] + ".id" + File.separator + "LolitaIOR.str"));	
			String lname = br.readLine();
			br.close();
			ORB orb3 = ORB.init(new String[]{"Lolita"},null);
			ml_obj_r[i] = LolitaServerHelper.narrow(orb3.string_to_object(lname));
			ORB orb5 = ORB.init(new String[]{"Lolita"},null);
			ml_obj_s[i] = LolitaServerHelper.narrow(orb5.string_to_object(lname));
		}
		
		f_c.start();
		c_f.start();
	}
	
	/**
	* Record COrder information for future reference.
	* 
	* @param order COrder information
	* @param FIXID_suffix suffix of FIXID
	* @param FIXID_prefix prefix of FIXID
	* @param CMSID CMSID
	* */
	public static void addOrderInfo(COrder order,String FIXID_suffix,String FIXID_prefix,int CMSID)
	{
		// The key is prefix, CMSID and suffix joined with no separator, e.g. "ORD" + 7 + "-B"
		// gives "ORD7-B".
		OrderTable.put(FIXID_prefix + CMSID + FIXID_suffix,new OrderInfo(order));
	}
	
	/**
	* Record COrderCancelReplace information for future reference.
	* 
	* @param order_m COrder information
	* @param order_s COrderCancelReplace information
	* @param FIXID_suffix suffix of FIXID
	* @param FIXID_prefix prefix of FIXID
	* @param CMSID_m CMSID for this master order
	* @param CMSID_s second CMSID
	* @param duration duration
	* */
	public static void addOrderInfo(COrder order_m,
									COrderCancelReplace order_s,
									String FIXID_suffix,
									String FIXID_prefix,
									int CMSID_m,
									int CMSID_s,
									double duration)
	{
		// Keyed only by the master CMSID; the second CMSID is kept inside the OrderInfo, not as a
		// key.
		OrderTable.put(FIXID_prefix + CMSID_m + FIXID_suffix,new OrderInfo(order_m,order_s,CMSID_s,duration));
	}
	
	/**
	* Retrieve order information based on FIXID; if there is no exact
	* match, the single key starting with prefix and CMSID, and no further digit, is used
	* 
	* @param FIXID_suffix suffix of FIXID
	* @param FIXID_prefix prefix of FIXID
	* @param CMSID CMSID
	* */	
	public static OrderInfo getOrderInfo(String FIXID_suffix,String FIXID_prefix,int CMSID)
	{
		// An exact key such as "A" + 12 + "x" = "A12x" wins before any prefix scan.
		if (OrderTable.containsKey(FIXID_prefix + CMSID + FIXID_suffix))
			return (OrderInfo)OrderTable.get(FIXID_prefix + CMSID + FIXID_suffix);
		
		Enumeration e = OrderTable.keys();
		int count = 0;
		String k = "";
		while (e.hasMoreElements())
		{
			String temp = (String)e.nextElement();
			// A key counts when it starts with prefix+CMSID and no further digit follows, so prefix
			// "A" with CMSID 1 matches "A1x" but not "A12x", the key of CMSID 12.
			if (temp.startsWith(FIXID_prefix + CMSID) && !temp.substring((FIXID_prefix + CMSID).length()).matches("\\d.*"))
			{
				count++;
				k = temp;
			}
		}
		// Zero matches or more than one match both give null; only a single match is returned.
		if (count != 1)
			return null;
		else
			return (OrderInfo)OrderTable.get(k);
	}
	
	/**
	* Persist FIX/CMS ID mapping, CMS/FIX master order table, etc
	* */
	public static void save()
	{
		try
		{
			// Written to converter.srl.tmp first, which then replaces converter.srl, so a failed
			// write leaves the last saved state in converter.srl.
			File file = new File(SystemInfo.getFilePath() + "converter.srl.tmp");
			// Waits until the old file is really gone before a new stream recreates it. A delete
			// that fails (file locked, no permission) is not waited for: the stream then
			// overwrites the file or fails.
			boolean deleted = file.delete();
			while(deleted && file.exists())
			{
				file = new File(SystemInfo.getFilePath() + "converter.srl.tmp");
			}
			// The write order must match the read order in load(); adding or reordering objects
			// here means changing load() too.
			ObjectOutputStream os = new ObjectOutputStream(
				new FileOutputStream(SystemInfo.getFilePath() + "converter.srl.tmp"));
			
			//order table
			os.writeObject(OrderTable);
			
			//FIX/CMS ID mapping
			os.writeObject(FIX_CMS_ID.CMSFIXID);
			os.writeObject(FIX_CMS_ID.FIXCMSID);
			os.writeObject(FIX_CMS_ID.lastCMSID);
			
			//FIX/CMS name mapping
			os.writeObject(FIX_CMS_NAME.FIXCMSNAME);
			
			//FIX/CMS account mapping
			os.writeObject(FIX_CMS_ACCOUNT.FIXCMSACCOUNT);
			
			os.flush();
			os.close();
			Files.move(file.toPath(), new File(SystemInfo.getFilePath() + "converter.srl").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (Exception e)
		{e.printStackTrace();}
	}
	
	/**
	* Restore FIX/CMS ID mapping, CMS/FIX master order table, etc
	* */
	public static void load() throws Exception
	{
		File file1 = new File(SystemInfo.getFilePath() + "converter.srl");
		File file2 = new File(SystemInfo.getFilePath() + "GU.dat");
		// With neither file present nothing changes, so GU stays null.
		if (!file1.exists() && !file2.exists())
			return;
		//restore serialized info
		if (file1.exists())
		{
			// Reads back the objects in exactly the order save() wrote them.
			ObjectInputStream is = new ObjectInputStream(
				new FileInputStream(SystemInfo.getFilePath() + "converter.srl"));
			
			//order table
			OrderTable = (Hashtable)is.readObject();
			
			//FIX/CMS ID mapping
			FIX_CMS_ID.CMSFIXID = (Hashtable)is.readObject();
			FIX_CMS_ID.FIXCMSID = (Hashtable)is.readObject();
			FIX_CMS_ID.lastCMSID = (Hashtable)is.readObject();
			
			//FIX/CMS name mapping
			FIX_CMS_NAME.FIXCMSNAME = (Hashtable)is.readObject();
			
			//FIX/CMS account mapping
			FIX_CMS_ACCOUNT.FIXCMSACCOUNT = (Hashtable)is.readObject();
			
			is.close();
		}
		
		//restore GU info
		if (file2.exists())
		{
			// GU is rebuilt from scratch; if GU.dat is missing it keeps its previous value.
			GU = new Hashtable();
			
			BufferedReader br = new BufferedReader(new FileReader(file2));
			String curr = br.readLine();
		
			while(curr != null)
			{
				curr = curr.trim();
				// After trimming, lines starting with ! # / : or % are treated as comments.
				if (!curr.startsWith("!") && !curr.startsWith("#") && !curr.startsWith("/") && !curr.startsWith(":") && !curr.startsWith("%"))
				{
					// Space, colon, semicolon and tab all separate tokens, so "A:B;C" gives key
					// "A.B" and value "C". Lines with any other token count are silently skipped.
					StringTokenizer st = new StringTokenizer(curr," :;\t");
					if (st.countTokens() == 3)
					{
						String key = st.nextToken() + "." + st.nextToken();
						GU.put(key,st.nextToken());
					}
				}
				curr = br.readLine();
			}
			br.close();
		}
	}
	
	/**
	* reset everything
	* */
	public static void restore()
	{
		// The file is removed first so a later load() cannot bring back the cleared state. A
		// delete that fails (file locked, no permission) is not waited for; the file then keeps
		// the old state until the next save().
		File file = new File(SystemInfo.getFilePath() + "converter.srl");
		boolean deleted = file.delete();
		while(deleted && file.exists())
		{
			file = new File(SystemInfo.getFilePath() + "converter.srl");
		}
		
		OrderTable.clear();
		FIX_CMS_ID.restore();
		FIX_CMS_NAME.restore();
		FIX_CMS_ACCOUNT.restore();
	}
	
	/**
	* removes an account mapping
	* 
	* @param OrderSrc order source
	* @param ClientID client ID
	* @param CancelOnDisconnectSrc cancel on disconnect source
	* */
	public static void removeAccountKey(String OrderSrc,String ClientID,String CancelOnDisconnectSrc)
	{
		// The key is the three values joined by single spaces.
		FIX_CMS_ACCOUNT.FIXCMSACCOUNT.remove(OrderSrc + " " + ClientID + " " + CancelOnDisconnectSrc);
	}
	
	/**
	* discards key information for an order
	* 
	* @param FIXID_suffix suffix of FIXID
	* @param FIXID_prefix prefix of FIXID
	* @param CMSID CMSID
	* */
	public static void removeKey(String FIXID_suffix,String FIXID_prefix,int CMSID)
	{
		OrderTable.remove(FIXID_prefix + CMSID + FIXID_suffix);
		FIX_CMS_ID.removeKey(FIXID_suffix,FIXID_prefix,CMSID);
		// Persists at once so the file matches the table after each removal.
		save();
	}
	
	/**
	* discards key information for an order and a second CMSID
	* 
	* @param FIXID_suffix suffix of FIXID
	* @param FIXID_prefix prefix of FIXID
	* @param CMSID CMSID
	* @param CMSID1 second CMSID
	* */
	public static void removeTwoKeys(String FIXID_suffix,String FIXID_prefix,int CMSID,int CMSID1)
	{
		OrderTable.remove(FIXID_prefix + CMSID + FIXID_suffix);
		FIX_CMS_ID.removeKey(FIXID_suffix,FIXID_prefix,CMSID);
		FIX_CMS_ID.removeKey(FIXID_suffix,FIXID_prefix,CMSID1);
		save();
	}
	
	/**
	* @return CORBA reference
	* */
	public static CoppeliaServer getCR()
	{
		return c_obj_r;
	}
	
	/**
	* @return CORBA reference
	* */
	public static LolitaServer getLR()
	{
		return l_obj_r;
	}
	
	/**
	* @return CORBA reference
	* */
	public static LolitaServer getLR(int index)
	{
		// Valid only after set() has filled the arrays and for 0 <= index < IDs.length.
		return ml_obj_r[index];
	}
	
	/**
	* @return CORBA reference
	* */
	public static LolitaServer getLR(String CMSID)
	{
		// Returns null when no ID matches; IDs must not be null.
		for (int i = 0; i < IDs.length; i++)
			if (IDs[i].equals(CMSID))
				return getLR(i);
		return null;
	}
	
	/**
	* @return CORBA reference
	* */
	public static CoppeliaServer getCS()
	{
		return c_obj_s;
	}
	
	/**
	* @return CORBA reference
	* */
	public static LolitaServer getLS()
	{
		return l_obj_s;
	}
	
	/**
	* @return CORBA reference
	* */
	public static LolitaServer getLS(int index)
	{
		return ml_obj_s[index];
	}
	
	/**
	* @return CORBA reference
	* */
	public static LolitaServer getLS(String CMSID)
	{
		for (int i = 0; i < IDs.length; i++)
			if (IDs[i].equals(CMSID))
				return getLS(i);
		return null;
	}
	
	/**
	* reinitializes SystemInfo for the CMS at the given index
	* */
	public static synchronized void switchSystemInfo(int index)
	{	
		// Points SystemInfo at that CMS's own directory and rereads it; the static lock keeps two
		// switches from interleaving.
		SystemInfo.setInitFile(IDs[index] + ".id" + File.separator + "Lolita.dat");
		SystemInfo.init();
	}
	
	/**
	* reinitializes SystemInfo for the first CMS with the given ID
	* */
	public static synchronized void switchSystemInfo(String CMSID)
	{
		// An unknown ID leaves SystemInfo unchanged.
		for (int i = 0; i < IDs.length; i++)
			if (IDs[i].equals(CMSID))
			{
				switchSystemInfo(i);
				return;
			}
	}
	
	/**
	* checks for the existence of a CMS single adapter
	* 
	* @param CMSID CMS ID
	* @return existence
	* */
	public static boolean contains(String CMSID)
	{
		for (int i = 0; i < IDs.length; i++)
			if (IDs[i].equals(CMSID))
				return true;
			
		return false;
	}
	
	/**
	* Starts with a single Coppelia and Lolita
	* */
	public static void main(String[] args)
	{
		try
		{
			ORB.init();
			
			//read system initialization file
			if (args == null || args.length == 0)
				SystemInfo.setInitFile("Lolita.dat");
			else
				SystemInfo.setInitFile(args[0]);
			SystemInfo.init();
			
			//read into memory (restore) persistent information
			Converter.load();
			
			//get start-up information for Coppelia and Lolita
			File file = new File(SystemInfo.getFilePath() + "CoppeliaIOR.str");
			// Both IOR files must exist and be non-empty before either is read.
			while(!file.exists() || file.length() == 0)
			{
				file = new File(SystemInfo.getFilePath() + "CoppeliaIOR.str");
			}
			file = new File(SystemInfo.getFilePath() + "LolitaIOR.str");
			while(!file.exists() || file.length() == 0)
			{
				file = new File(SystemInfo.getFilePath() + "LolitaIOR.str");
			}
			BufferedReader br = new BufferedReader(new FileReader(SystemInfo.getFilePath() + "CoppeliaIOR.str"));	
			BufferedReader br1 = new BufferedReader(new FileReader(SystemInfo.getFilePath() + "LolitaIOR.str"));	
			set(br.readLine(),br1.readLine());
			br.close();
			br1.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	* constructor
	*
	* @param router routing logic class
	* */
	public Converter(Object router)
	{
		try
		{
			//plugging in routing algorithm
			routingLogic = (RoutingLogic)router;
		
			//creating orb
			ORB.init();
		
			//getting CMS list
			File currentDir = new File(System.getProperty("user.dir"));
			String[] children = currentDir.list();
			
			int count = 0;
			for (int i = 0; i < children.length; i++)
			{
				if (children[i].endsWith(".id") && new File(children[i]).isDirectory())
					count++;
			}
		
			//initializing the list of CMS IDs
			IDs = new String[count];
			System.out.println("CMS IDs are:");
			
			// This pass must use the same filter as the counting loop, or IDs would be indexed
			// past its length.
			for (int i = 0,k = 0; k < children.length; k++)
			{
				if (children[k].endsWith(".id") && new File(children[k]).isDirectory())
				{	
					// Drops the three-character ".id" suffix: "ABC.id" becomes "ABC".
					IDs[i] = children[k].substring(0,children[k].length() - 3);
					System.out.println(IDs[i]);
					i++;
				}
			}
		
			//restore serialized info
			load();
		
			//configuring coppelia
			new Coppelia();
		
			//start up Coppelia
			Coppelia.main(new String[]{"Coppelia.dat"});
		
			//connect to Coppelia and the Lolita instances
			set();
		}
		catch (Exception e)
		{
			// Errors are only printed, so a failure part-way leaves later fields unset.
			e.printStackTrace();
		}
	}
}
