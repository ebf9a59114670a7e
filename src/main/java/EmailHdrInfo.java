/**
 * Holds one message header's fields as strings, with the priority and return-receipt flags decoded
 * from their text, plus optional ids of the neighbouring messages for next and previous
 * navigation.
 */
public class EmailHdrInfo extends EmailAbsLst {
    public String MessageID;
    public String From, To, History,Attname,Date,Time,Topic;
    public String ForumId;
    public String ForumName; 
    private String nextMessageId, prevMessageId;
    public boolean priority=false;
    public boolean requestretrec=false;

    public EmailHdrInfo(String MsgID, String From, String To, String History,
           String Attname, String Date, String Time, String Topic, 
			 String ForumID, String ForumName,  
			 String pr, String rr) {
        MessageID = MsgID;
        this.From = From;
        this.To = To;
        this.History = History;
        this.Attname = Attname;
        this.Date =Date;
        this.Time=Time;
        this.Topic=Topic;
		this.ForumId = ForumID;
		this.ForumName = ForumName;
		// Any value other than exactly "0", such as "1", sets the flag; pr and rr must be
		// non-null.
		if (pr.compareTo("0") != 0)
			priority = true;
		if (rr.compareTo("0") != 0)
			requestretrec = true;
    }
    
 
    
    public String getHistory() {
        // The "(none)" placeholder becomes an empty string; History must be non-null.
        if (History.compareTo("(none)") == 0) return "";
        else return History;
    }
    
    public String getAttachment() {
        if (Attname.compareTo("(none)") == 0) return "";
        else return Attname;
    }
    
    // Returns sender, topic and date of this header, separated by tabs
    public String JustifiedStr()
    {
        // Clears the inherited buffer so that each call returns only this header; From "ann" and
        // Topic "Lunch" give "ann\tLunch\t" followed by Date.
        ReturnStr.setLength(0);
        ReturnStr.append(From);
        ReturnStr.append("\t");
        ReturnStr.append(Topic);
        ReturnStr.append("\t");
        ReturnStr.append(Date);
        return(ReturnStr.toString());
    }
    
    public void setNextMessageId(String messageId) {
        nextMessageId = messageId;
    }
    public String getNextMessageId() {
        return nextMessageId;
    }
    public void setPrevMessageId(String messageId) {
        prevMessageId = messageId;
    }
    public String getPrevMessageId() {
        return prevMessageId;
    }
    /**
     * Is true whenever a previous id is set; setPrevFalse nulls it to end navigation in that
     * direction, and hasNext and setNextFalse work the same way.
     */
    public boolean hasPrev() {
        if (prevMessageId == null) return false;
        return true;
    }
    public boolean hasNext() {
        if (nextMessageId == null) return false;
        return true;
    }
    public void setNextFalse() {
        nextMessageId = null;
    }
    public void setPrevFalse() {
        prevMessageId = null;
    }
    
}
