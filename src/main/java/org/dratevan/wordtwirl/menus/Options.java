package org.dratevan.wordtwirl.menus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.dratevan.wordtwirl.R;
import org.dratevan.wordtwirl.utilities.GameProgressData;
import org.dratevan.wordtwirl.words.WordListSelector;

/**
 * Lets the player pick the word list. A change takes effect only after confirming that game
 * progress will be reset.
 */
public class Options extends Activity {

    /**
     * This gives the anonymous listeners a handle on the activity, where "this" means the
     * listener.
     */
    final Context context = this;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		
		// access the Spinner
		final Spinner spinner = (Spinner) findViewById(R.id.word_list_spinner);

		// populate the Spinner via an array adapter and layout from xml file
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.word_list_array, R.layout.spinner_item);
		
		// specify the drop-down layout
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		// set initial selection to the current word list being used
		int wordListPos = adapter.getPosition(WordListSelector.getWordListString(this));
		// The saved word list name must match an array entry exactly for getPosition to find it.
		spinner.setSelection(wordListPos);
		
		// Change word list, if user selects it
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					final int newPos, long id) {
				// The comparison is against the saved list, not the prior selection. The initial
				// callback and the programmatic re-selections below therefore do nothing.
				int currentPos = adapter.getPosition(WordListSelector.getWordListString(context));
				
				if (currentPos != newPos) {
					// change highlighted selection back to what it was
					spinner.setSelection(currentPos, false);
					
					// alert dialog 
			        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			 
			        // set title
			        alertDialogBuilder.setTitle("Current game progress will be reset if you change language?");
			 
			        // set dialog message
			        alertDialogBuilder.setMessage("Continue?");
			        
					// The dialog cannot be cancelled, so one of these two buttons always decides.
					alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					    	//  change word to chosen word list, and reset game progress
							WordListSelector.changeWordList(spinner.getItemAtPosition(newPos).toString(), context);
							GameProgressData.resetGameProgress(context);
							// The spinner moves only after the saved list already equals newPos,
							// so the resulting callback sees no change.
							spinner.setSelection(newPos, false);
					    }
					});
					
					// do not change word list or reset game progress
					alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
					    public void onClick(DialogInterface dialog, int id) {
					        // do nothing
					    }
					});
						
			        // set dialog to not cancelable
		 			alertDialogBuilder.setCancelable(false);
		 				
		 			// display the dialog
		 			alertDialogBuilder.create().show();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}	
		});
		
	}
	
}
