/*
 * Installs itself as the handler for uncaught exceptions for the whole process. Each crash is
 * reported to MobclickAgent and its stack trace is logged before control passes on. getInstance
 * creates the single instance on first call. init must then run with a Context: it captures
 * whatever default handler is present and replaces it, so crashes before init are not seen here.
 */
package net.obdato.app.extranet.cmls;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

/**
 * 自定義的異常處理
 *
 */
public class CustomException implements Thread.UncaughtExceptionHandler
{
	/**
	 * 程式的Context
	 */
	private Context mContext;
	/**
	 * 系統默認的UncaughtException處理類
	 */
	private Thread.UncaughtExceptionHandler defaultExceptionHandler;
	/**
	 * 用來存放Log Info
	 */
	public static final String SDPATH = "/sdcard/wawjLog.txt";
	
	/**
	 * 單例實例
	 */
	private static CustomException customException;
	
	/**
	 * 取得單例實例
	 * @return customException
	 */
	public static CustomException getInstance()
	{
		// Lazy creation: the instance exists from the first call on and every later call returns
		// that same object.
		if(customException == null)
		{
			customException = new CustomException();
		}
		return customException;
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	public void init(Context context)
	{
		this.mContext = context;
		// Kept so a crash can still reach the handler that was installed before. init should run
		// only once, because a second call would capture this object itself as the previous
		// handler.
		this.defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 建構子
	 * 私有建構子
	 * 保证只有一个实例
	 */
	private CustomException()
	{
	}
	
	/**
	 * UncaughtException處理類,當程式發生Uncaught異常的時候,有該類來接管程式,並記錄發送錯誤報告.
	 * @param t
	 * @param ex
	 */
	@Override
	public void uncaughtException(Thread t, Throwable ex)
	{
		//錯誤上傳
		MobclickAgent.reportError(mContext, ex);
		//組裝堆疊信息
		String msg = "\r\n";

        //取得戴入該堆疊的完整的調用堆疊
        StackTraceElement[] stackTrace = ex.getStackTrace();
        // Each frame goes on its own line as a tab, "at" and the frame text, the same layout a
        // printed stack trace uses.
        for (StackTraceElement se : stackTrace) {
            msg += "\tat " + se + "\r\n";
        }
        Log.e("Exception", "e.toString()"+ex.toString());
        Log.e("Exception", "Exception "+msg);
        // Delegating lets the previous handler finish the crash in its usual way. Only when no
        // handler existed before init is the process killed here, exiting with status 1.
        if (defaultExceptionHandler != null) {
            defaultExceptionHandler.uncaughtException(t, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
	}
	

	
}
