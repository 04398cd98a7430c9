package br.com.altetia.crontaskerfree;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

public class About extends Activity {

	TextView mLink;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView note = (TextView) findViewById(R.about.email);
		TextView copyright = (TextView) findViewById(R.about.copyright);
		
		Linkify.addLinks(note, Linkify.EMAIL_ADDRESSES);
		Linkify.addLinks(copyright, Linkify.ALL);
		
		mLink = (TextView)findViewById(R.about.adquiraVersaoPaga);
		// When the layout has this view, the movement method lets links already in its text
		// respond to taps.
		if(mLink != null){
		    mLink.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
