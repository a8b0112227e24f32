package com.welritia.ginrummyplay;

import android.os.Bundle;
import android.view.View;

import utils.AppConfig;
import utils.ImmersiveActivity;
import utils.MagicTextView;
import utils.PreferenceManager;

/**
 * Language picker with seven buttons. Index 0..6 maps to a language code, which is stored and
 * applied as the app locale.
 */
public class LanguageSelect extends ImmersiveActivity implements View.OnClickListener {
	
	MagicTextView playButton;
	
	public String language = "en";
	
	MagicTextView[] languageButtons =  new MagicTextView[7];
	
	private void initViews()
	{
		// Set "_play_now" translatable string by key "_play_now"
		playButton = findViewById( R.id.btn_playNow );
		playButton.setText( getResources().getString(R.string._play_now) );
		
		// Look up each language button by its resource id and reset the stored language to English
		for (int i = 0; i < 7; ++i) {
			// The buttons are found by the names btn_1 to btn_7, so the layout must define all
			// seven, and array index i maps to btn_(i+1).
			languageButtons[i] = findViewById( getResources().getIdentifier( "btn_" + ( i + 1 ), "id", getPackageName() ) );
			languageButtons[i].setOnClickListener( this);
			PreferenceManager.setLanguageIndex( 0);
			PreferenceManager.setLanguage( "en" );
		}
		
		// Set the "continue" button's click listener.
		playButton.setOnClickListener( new LanguageContinueListener( this ) );
	}
	
	@Override
	public void onClick (View clickedButtonView)
	{
		// Implement predefined language list item click-listener on each button
		for (int i = 0; i < 7; ++i) {
			// This click swaps each button's listener for a LanguageItemClickListener that carries
			// its index, and selects the clicked language.
			languageButtons[i].setOnClickListener( new LanguageItemClickListener( this, i) );
			if (languageButtons[i] == clickedButtonView) {
				selectLanguage( i );
			}
		}
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_language_select_1);
		
		this.initViews();
	}
	
	final void selectLanguage( int p_languageIndex)
	{
		// Every button is reset to unfilled first, so only the chosen one ends up filled. An index
		// outside 0..6 leaves all unfilled and saves the current language field unchanged.
		for (int i = 0; i < 7; ++i)
		{
			languageButtons[i].setCompoundDrawablesWithIntrinsicBounds( R.drawable.bg_unfill, 0, 0, 0);
			
			if (i == p_languageIndex)
			{
				PreferenceManager.setLanguageIndex( i );
				languageButtons[i].setCompoundDrawablesWithIntrinsicBounds( R.drawable.bg_fill, 0, 0, 0);
				
				if (p_languageIndex == 0) {
					language = "en";
				}
				else if (p_languageIndex == 1) {
					language = "de";
				}
				else if (p_languageIndex == 2) {
					language = "ms";
				}
				else if (p_languageIndex == 3) {
					language = "in";
				}
				else if (p_languageIndex == 4) {
					language = "ja";
				}
				else if (p_languageIndex == 5) {
					language = "es";
				}
				else if (p_languageIndex == 6) {
					language = "ko";
				}
			}
		}
		
		// The language is saved before the locale is set, since updateLocale reads it back from
		// PreferenceManager.
		PreferenceManager.setLanguage( language);
		
		// Set locale according to language preference
		AppConfig.updateLocale( this, PreferenceManager.getLanguage());
		
		// Also set "_play_now" translatable string by key "_play_now"
		this.playButton.setText( getResources().getString(R.string._play_now) );
	}
}
