package com.quaviro.starapp.task;

public interface ITaskListener 
{
	/**
	 * These codes are passed as the result argument of onTaskFinish.
	 */
	public final static int RESULT_OK = 0;
	public final static int RESULT_FAILED = 1;
	public final static int RESULT_CANCEL = 2;
	public final static int RESULT_NONE = 3;
	
	/**
	 * 任务结束的回调
	 * @param taskTag 任务号
	 * @param result 执行完成的结果
	 * @param obj 返回的对象
	 */
	public void onTaskFinish(int taskTag,int result,Object obj);
}
