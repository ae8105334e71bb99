import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message class LOrder: only the fields the converter uses.
 */
public class LOrder implements Serializable {
	public LHeader header = new LHeader();
	public LTrailer trailer = new LTrailer();
	public String AccountType = "";
	public boolean AllOrNone;
	public String BoothID = "";
	public String BranchCode = "";
	public String DoNotReduce = "";
	public String Exchange = "";
	public String FirmID = "";
	public String GiveUpData = "";
	public String HandlingInstructions = "";
	public String MiscOrderInfo = "";
	public boolean NotHeld;
	public String OrderInstruction = "";
	public boolean PossibleDuplicate;
	public double Price;
	public int Quantity;
	public String RoutingCode = "";
	public int SequenceNumber;
	public double StopPrice;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String TimeInForce = "";
}
