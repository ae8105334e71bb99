import java.io.Serializable;

/**
 * Stand-in for the CMS adapter's message class LExecutionReport: only the fields the converter uses.
 */
public class LExecutionReport implements Serializable {
	public LHeader header = new LHeader();
	public LTrailer trailer = new LTrailer();
	public boolean AllOrNone;
	public String BranchCode = "";
	public boolean Busted;
	public String Contra1Symbol = "";
	public String Contra1UnitsTraded = "";
	public boolean CorrectedPrice;
	public String DoNotReduce = "";
	public String ExecutionInfo = "";
	public double ExecutionPrice;
	public String FirmID = "";
	public int GroupID;
	public int LeavesQuantity;
	public String MemoAB = "";
	public String MiscCharacter = "";
	public boolean NamesLater;
	public boolean NotHeld;
	public String OrderInstruction = "";
	public String OrderType = "";
	public boolean PriceIsCorrect;
	public int Quantity;
	public boolean ReportChg;
	public int SeqID;
	public int SequenceNumber;
	public String Symbol = "";
	public String SymbolSfx = "";
	public String TimeInForce = "";
}
