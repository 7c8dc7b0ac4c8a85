package com.caldara.latina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Locale;

/**
 * Reads the "text" string array aloud one entry at a time. The order is: check TTS data, then
 * create the engine, then onInit starts the worker thread.
 */
public class PlaySpeech extends Activity implements Runnable, OnInitListener {
	
	private TextToSpeech myTTS;
	private int MY_DATA_CHECK_CODE=0;
	// Shared by the UI thread and the worker thread, so every change is seen by both.
	private volatile boolean run=true;
	private volatile boolean last=false;
	private volatile int indexWord=0;
	private String[] textList;
	/**
	 * A Thread can be started only once. A second start throws, and onInit catches that.
	 */
	private Thread thread= new Thread(this);
	
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.player);
	     
	    Bundle bl = getIntent().getExtras();	
		// The launching Intent must carry extras with a "text" array, otherwise this throws.
		textList = bl.getStringArray("text");
		
	    //check for TTS data for TTS
	    try{
	    	Intent checkTTSIntent = new Intent();
	    	checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
	    	//start the checking Intent
	    	startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
	    }
	    catch(Exception e){
	    	Toast.makeText(this, "Text-To-Speech no disponible para este dispositivo", Toast.LENGTH_LONG).show();
	    }
	  }


	@Override
	public void run() {
		// Busy-polls until the last entry has been handed to the engine or Close is pressed; an
		// empty list ends it at once. Any exception is swallowed and the loop continues.
		while(last == false && indexWord < textList.length){	
			try{
				if (run){												
					if(myTTS.isSpeaking() == false){
						// Every digit is removed, so numbers in the text are not spoken.
						String habla = (textList[indexWord]).replaceAll("\\d","");
						if (indexWord<(textList.length-1)){
							speakWords(habla);						
							// indexWord always points at the next entry to speak.
							indexWord++;	
						}else if (indexWord==textList.length-1){
							speakWords(habla);
							last=true;
						}
					}
				}
			}catch (Exception e){
				continue;
			}
						
		}
	}
	
	  //speak the user text
	  private void speakWords(String speech){
	    //queued behind the entry still being spoken, so none is cut off
		myTTS.speak(speech.toLowerCase(), TextToSpeech.QUEUE_ADD, null);	    
	    }
	   
	  public void onInit(int initStatus) {
		  Locale loc=new Locale("spa","ESP");		  
	    //check for successful instantiation
	    if (initStatus == TextToSpeech.SUCCESS)
	    	try{
	     		myTTS.setLanguage(loc);
	     		thread.start();
	    	}
	        catch(Exception e){
	        	Toast.makeText(this, "Text-To-Speech en espa\ufffd\ufffdol no disponible en este dispositivo", Toast.LENGTH_LONG).show();
	       	}
	    else if (initStatus == TextToSpeech.ERROR)
	      Toast.makeText(this, getResources().getString(R.string.textToSpeechNoDisponible), Toast.LENGTH_LONG).show();
	    }
	   
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	  {
	    //when returning from checking for TTS data
	    try{
	    	if (requestCode == MY_DATA_CHECK_CODE) {
	    		if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS){
	    			//the required data is installed, instantiate TTS
	    			myTTS = new TextToSpeech(this, this);
	    		}
	    		else {
	    			//no data - install it now
	    			Intent installTTSIntent = new Intent();
	    			installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	    			startActivity(installTTSIntent);
	    		}
	    	}
	    }catch (Exception ex){
	    	
	    }
	  }


	public void onClick(View v) {
		if (v.getId()==R.id.btnClose){
			if (myTTS != null){
				myTTS.stop();
			}
			// Ends the worker loop so the thread stops with the activity.
			last=true;
			finish();
		}else if (v.getId()==R.id.btnPlay){
			run=!run;
			if (! run){
				if (myTTS != null){
					myTTS.stop();
				}
				// Steps back one entry so resuming repeats the entry that was cut off, because the
				// index was already advanced when it was spoken. At 0 nothing has been spoken yet.
				if (indexWord > 0)
					indexWord--;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Ends the worker loop and releases the engine when the screen goes, also by Back.
		last=true;
		if (myTTS != null){
			myTTS.shutdown();
		}
		super.onDestroy();
	}
	 
	}
