import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message class LAdminResponse: only the fields the converter uses.
 */
public class LAdminResponse implements Serializable {
	public LHeader header = new LHeader();
	public LTrailer trailer = new LTrailer();
	public String AdminResponse = "";
	public boolean AllOrNone;
	public String BranchCode = "";
	public String DoNotReduce = "";
	public String FirmID = "";
	public String HandlingInstructions = "";
	public boolean NotHeld;
	public String OrderInstruction = "";
	public double Price;
	public int Quantity;
	public int SequenceNumber;
	public double StopPrice;
	public String Symbol = "";
	public String SymbolSfx = "";
	public boolean TLTC;
	public String TimeInForce = "";
	public boolean UROut;
}
