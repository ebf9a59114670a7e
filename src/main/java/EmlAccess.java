import com.welmerel.webComm.webComm;

import java.util.StringTokenizer;

/**
 *
 * This holds and downloads access conrtol information for the client
 */
public class EmlAccess
{
  /**
   * All flags start false and stay false until Server_Access gets a valid reply.
   */
  boolean emlkey=false;
  boolean massky=false;
  boolean eatkey=false;
  boolean rrrkey=false;
  boolean prikey=false;
  boolean qikkey=false;
  boolean edstky=false; // access control stuff
  String host;
  String inline;        // string version of stuff from server
  WGEmailFrame wge;
  webComm webC;

  /**
   * This constructor remembers the parent frame and its host
   */
  public EmlAccess(WGEmailFrame wge)
  {
    this.wge=wge;                                   // remember parent
    host=this.wge.host;
    webC=new webComm(wge);
  }
  
/**
 * access state for return receipt
 * @returns boolean - state of the return receipt key
 */
  public boolean hasRRAxs()             // get return receipt state
  {
    return rrrkey;
  }
  
/**
 * get priority state
 * @returns boolean state of the priority key 
 */
  public boolean hasPriAxs()            //get priority state
  {
    return prikey;
  }
  
/**
 * get upload capability state
 * @returns boolean - state of the upload key
 */
  public boolean hasUploadAxs()
  {
    return eatkey;
  }
  
/**
 * get and process settings from server
 */
  public void Server_Access()           // referee the server arbitrary rules
  {
    // On a fatal request, or a reply without exactly seven tab-separated tokens, every flag keeps
    // its previous value.
    String s=webC.sendRequestExpectResponse("http://"+host+"/email/access");
    if(!webC.wasFatal()){
      StringTokenizer stk=new StringTokenizer(s,"\t");
      if(stk.countTokens()==7){                        // must have exactly 7 things
        // Token order is fixed: email, attach, return receipt, priority, quick, mass, edst.
        // Swapping tokens swaps access rights.
        ParseAxs(stk.nextToken(),stk.nextToken(),stk.nextToken(),stk.nextToken(),
                 stk.nextToken(),stk.nextToken(),stk.nextToken());
      }
    }
  }

/**
 * sets unique access to bits for runtime updates
 * @param Eml String - email access state
 * @param Att String - attach state
 * @param Rrr String - return receipt state
 * @param Pri String - priority state
 * @param Qik String - quick key state
 * @param Mass String - mass key state
 * @param Edst String - edst key state
 *
 */
  public void ParseAxs(String Eml,String Att,String Rrr,
                       String Pri,String Qik,String Mass,String Edst)
  {
    // Only the exact text "0" turns a flag off. Any other token, such as "00" or "no", turns it
    // on.
    if(((Eml.compareTo("0"))==0))       // check allowance
      emlkey=false;
    else
      emlkey=true;
    if(((Att.compareTo("0"))==0))      // check attach allowance
      eatkey=false;
    else
      eatkey=true;
    if(((Rrr.compareTo("0"))==0))       // check return receipt--yes it is a new one
      rrrkey=false;
    else
      rrrkey=true;
    if(((Pri.compareTo("0"))==0))       //check priority
      prikey=false;
    else
      prikey=true;
    if(((Qik.compareTo("0"))==0))       //how about quik!!
      qikkey=false;
    else
      qikkey=true;
    if(((Mass.compareTo("0"))==0))
      massky=false;
    else
      massky=true;
    if(((Edst.compareTo("0"))==0))
      edstky=false;
    else
      edstky=true;
  }
}
