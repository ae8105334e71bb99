import java.io.Serializable;
import java.util.Vector;

/**
Stores execution information: quantity increment,
current price, exec ID and the sequence IDs seen.
*/
public class ExecInfo implements Serializable
{
	private int QtyInc;
	private double CurPx;
	private String ExecID;
	private Vector SeqIDs;
	
	/**
	* constructor
	* @param qtyInc QtyInc
	* @param curPx CurPx
	* @param seqID seqID
	* @param execID execID
	* */
	public ExecInfo(int qtyInc,double curPx,int seqID,String execID)
	{
		// SeqIDs starts with one entry and grows with each change() call; nothing here removes
		// entries.
		SeqIDs = new Vector();
		QtyInc = qtyInc;
		CurPx = curPx;
		ExecID = execID;
		SeqIDs.addElement(new Integer(seqID));
	}
	
	/**
	* change already stored data
	* @param qtyInc QtyInc
	* @param curPx CurPx
	* @param seqID seqID
	* @param execID execID
	* */
	public void change(int qtyInc,double curPx,int seqID,String execID)
	{
		// Quantity, price and exec ID are overwritten, while sequence IDs accumulate.
		QtyInc = qtyInc;
		CurPx = curPx;
		ExecID = execID;
		SeqIDs.addElement(new Integer(seqID));
	}
	
	/**
	* @return QtyInc
	* */
	public int getQtyInc()
	{
		return QtyInc;
	}
	
	/**
	* @return CurPx
	* */
	public double getCurPx()
	{
		return CurPx;
	}
	
	/**
	* @return SeqIDs
	* */
	public Vector getSeqID()
	{
		// Returns the live Vector; changes by the caller alter this object.
		return SeqIDs;
	}
	
	/**
	* @return ExecID
	* */
	public String getExecID()
	{
		return ExecID;
	}
}
