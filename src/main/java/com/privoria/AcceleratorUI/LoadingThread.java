/*
 * A thread whose only work is to call startAnimationThread on Main's loadingView, which then spawns
 * the animation thread; loadingView must already be set when this thread runs.
 */
package com.privoria.AcceleratorUI;

class LoadingThread extends Thread
{
     final Main main;
     
     LoadingThread(Main main) {
          super();
          this.main=main;
     }
     
     @Override
     public void run ()
     {
    	 main.loadingView.startAnimationThread();
     }
}
