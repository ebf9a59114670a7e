/**
 * Runs one header load on its own thread: the constructor starts it, run disables the frame around
 * GetEmailHeaders(path), and stop acts only while that load is running.
 */
public class emailFetcher implements Runnable{
	Thread fetch;
	String path="";
	WGEmailFrame wge;
	boolean stillRunning=false;
	
	public emailFetcher(WGEmailFrame wge,String path)
	{
		this.wge=wge;
		this.path=path;
		start();
	}
	
	public void start()
	{
		if(fetch==null)
		{
			fetch=new Thread(this);
			fetch.start();
			stillRunning=true;
		}
	}
	
	public void run()
	{
		wge.disable();
		wge.GetEmailHeaders(path);
		wge.enable();
		stillRunning=false;
	}
	
	public void stop()
	{
		if(stillRunning)
		{
			fetch.stop();
			fetch=null;
		}
	}
	
}
