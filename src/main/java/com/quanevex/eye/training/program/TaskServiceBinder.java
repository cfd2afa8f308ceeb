package com.quanevex.eye.training.program;

import android.os.Binder;

/**
	 * Used by the clients to interact with the service
	 * 
	 */
	public class TaskServiceBinder extends Binder {
		
		final TaskService taskService;
		
		public TaskServiceBinder(TaskService taskService) {
			this.taskService = taskService;
		}
		
	    /**
	     * Returns the service that created this binder. Clients get it by casting the binder in
	     * onServiceConnected.
	     */
	    TaskService getService() {
	        // Return this instance of TaskService so clients can call public methods
	        return  taskService;
	    }	    
 }
