package br.com.altetia.crontaskerfree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import br.com.altetia.crontaskerfree.services.OnAlarmReceiver;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Splash screen that applies the saved language and then, after a delay, opens the schedule
 * editor.
 */
public class MainActivity extends Activity implements Runnable {

	//Intervalo que sera disparado o evento
	private static final int INTERVAL = 60 * 1000;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //Carrega a linguagem setada no SharePreferences
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		String def = getString(R.string.lng_default_valor);
        String languageToLoad = sp.getString("linguagemPref", def);
        
        Locale locale;
        if(def.equals(languageToLoad)){
        	locale = Resources.getSystem().getConfiguration().locale;
        }else{
        	locale = new Locale(languageToLoad);
        }
        // The locale has to be set before setContentView so the splash layout loads strings in the
        // chosen language.
        Locale.setDefault(locale);
        Configuration conf = new Configuration();
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());  
		setContentView(R.layout.splash);
		// This activity is the Runnable; after 1500 ms run() opens the editor and closes the
		// splash.
		handler.postDelayed(this, 1500);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving or rotating during the splash drops the pending open of the editor.
		handler.removeCallbacks(this);
		
    	// The alarm is scheduled when the splash is destroyed, which run() causes by calling
    	// finish().
    	AlarmManager mgr = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        //Seta o servico
        PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(getApplicationContext(), OnAlarmReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);

    	//Define a data inicial do alarme
    	Date dateAtual = new Date(System.currentTimeMillis() + INTERVAL);

    	//Transforma a data da tabela(Date para Calendar onde ira ser setado sempre para o segundo igual a 00 (pois sera disparado a cada 60 segundos).
    	//Desta fora ira disparar em exatos 00 segundos, sem o acomulo de milesegundos que da esperar mais 1 minuto no disparo do alarme.
    	Calendar calendar = new GregorianCalendar();
    	calendar.setTime(dateAtual);
    	// Seconds are set to zero so each alarm fires on the minute; for example, 10:15:42 plus
    	// one minute becomes 10:16:00.
    	calendar.set(Calendar.SECOND, 0);

    	//Envia para o alarmManager a data para o disparo do evento da classe OnAlarmReceiver
    	mgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL, pi);
	}
	
	public void run() {
	   	startActivity(new Intent(this, AgendaCadastro.class));
		finish();
	}
}
