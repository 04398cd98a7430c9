/*
 * Drives the screen that creates or edits one schedule (Agenda). It builds a list of launchable
 * installed apps and binds the form widgets; when the starting Intent carries an "id" extra, it
 * loads that record through AgendaDao and fills the form. The date and time pickers write mYear,
 * mMonth, mDay, mHora and mMinuto and rebuild diaDate, while an extra-options dialog keeps its
 * choices in Boolean fields between openings. salvar validates the description, copies the widgets
 * and those fields into the Agenda via popularAgenda, then updates or inserts it, with new ones
 * capped at LIMITE_AGENDAMENTOS. It then opens the list screen through verRegistros.
 */
package br.com.altetia.crontaskerfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.com.altetia.crontaskerfree.adapter.ApplicationItem;
import br.com.altetia.crontaskerfree.model.Agenda;
import br.com.altetia.crontaskerfree.model.AgendaDao;
import br.com.altetia.crontaskerfree.model.RepetirEnum;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaCadastro extends Activity {

	// limite de agendamentos cadastrados
	static final int LIMITE_AGENDAMENTOS = 4;
	
    /**
     * Main-form checkboxes, assigned in inicializarAgenda and again in salvar before popularAgenda
     * reads them.
     */
    CheckBox  notificar,
			  ativarWifi, 
              ativarBluetooth, 
              ativarVibrate, 
              ativarAlarme;
    /**
     * Held only as Checkable, so the code uses nothing but its checked state.
     */
    Checkable ativarGps;
    /**
     * Used as tappable labels rather than as a radio group: their text shows the chosen repetition
     * type and app title, and popularAgenda reads the repetition back from that text.
     */
    RadioButton repeticao, 
    			aplicacao;
    EditText dia, 
    		 horaText, 
    		 edtDescricao;
    Button    btnCadastrarSalvar;
    /**
     * Record being edited, copied from the Intent's "id" extra; null means a new schedule.
     * onCreateOptionsMenu, onStart and salvar branch on it, and the extras must hold an Integer
     * under "id" or the cast throws ClassCastException.
     */
    Integer   id;
    /**
     * Package name of the app to launch, or null for the "none" entry at index 0 of
     * applicationItems; set by the app picker or loaded from the record.
     */
    String aplicacaoIntent;
    /**
     * Launchable apps in display order, with the null-package "none" item added first;
     * onClickAplicacao and inicializarAgenda rely on index 0 being that item.
     */
    ApplicationItem[] applicationItems;
    ImageButton icoMais;
    /**
     * Advanced-option state that outlives the options dialog. showRecursos copies these into its
     * checkboxes on open and back on dismiss, and popularAgenda writes them to the Agenda. The
     * main Wi-Fi, Bluetooth and vibrate checkboxes clear their opposite flag here.
     */
    Boolean 
    desativarWifi = false,
    desativarBluetooth = false,
    ativarSound = false,
    ativarSinc = false,
    desativarSinc = false,
    ativarRotacao = false,
    desativarRotacao = false;
    
    // opções dos recursos avançados
    CheckBox 
    desativarWifiCheck, 
    desativarBluetoothCheck, 
    ativarSoundCheck,
	desativarSincCheck,
	ativarSincCheck,
	ativarRotacaoCheck,
	desativarRotacaoCheck;
    
    /**
     * Scheduled moment assembled from the picker fields; updateDia and updateHora replace it, and
     * popularAgenda sets its hour, minute and second before saving.
     */
    Date diaDate;
    
    // dias de repeticao da tarefa
    CheckBox repetirDomingo,
    		repetirSegunda,
    		repetirTerca,
    		repetirQuarta,
    		repetirQuinta,
    		repetirSexta,
    		repetirSabado;
    		
    
    /**
     * Locale for Calendar and the short date format; nulled in onDestroy.
     */
    Locale locale = Locale.getDefault();
    
    /**
     * Ids matched in onPrepareDialog to reset a date or time dialog to the current picker fields.
     */
    static final int DATE_DIALOG_ID = 1;
    static final int REPETIR_DIALOG_ID = 2;
    static final int APPLICATION_DIALOG_ID = 3;
    static final int TIME_DIALOG_ID = 4;


    /**
     * Picker state, defaulting to the moment the activity is constructed. mMonth follows
     * Calendar's zero-based months (0 is January), which DatePickerDialog also uses;
     * inicializarAgenda overwrites all five before the form is shown.
     */
    private int mYear = Calendar.getInstance(locale).get(Calendar.YEAR);
    private int mMonth = Calendar.getInstance(locale).get(Calendar.MONTH);
    private int mDay = Calendar.getInstance(locale).get(Calendar.DAY_OF_MONTH);
    private int mHora = Calendar.getInstance(locale).get(Calendar.HOUR_OF_DAY);
    private int mMinuto = Calendar.getInstance(locale).get(Calendar.MINUTE);

    
    /**
     * Stores the picked date and refreshes the text field and diaDate; monthOfYear arrives
     * zero-based and is kept that way for Calendar.set.
     */
    private final DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDia();
        }
    };
    
    /**
     * Stores the picked 24-hour time, then rebuilds diaDate from all five picker fields together.
     */
    private final TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            mHora = hourOfDay;
            mMinuto = minute;
            updateHora();
        }
    };
     

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agendacadastro);
             
		/* EXIBE APLICATIVOS INSTALADOS */
        /*
         * Build the list
         */
		final PackageManager packageManager = getPackageManager();
		// GET_META_DATA asks for metadata with each ApplicationInfo; below, only flags,
		// packageName and the label are read.
		List<ApplicationInfo> installedApplications = packageManager
		        .getInstalledApplications(PackageManager.GET_META_DATA);
		List<ApplicationInfo> installedApplicationsSystem = new ArrayList<ApplicationInfo>();
		List<ApplicationInfo> installedApplicationsUpSystem = new ArrayList<ApplicationInfo>();
		List<ApplicationInfo> installedApplicationsTodas = new ArrayList<ApplicationInfo>();
		
		// Orders the app list in three groups, each kept in PackageManager order: user-installed
		// apps first, then updated system apps, then system apps. A system app that was updated
		// has both flags, so FLAG_UPDATED_SYSTEM_APP is checked first.
		for (ApplicationInfo appInfo : installedApplications){
			
			// apps atualizados do sistema
			if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0){
				installedApplicationsUpSystem.add(appInfo);
			// apps que iniciam com FLAG_SYSTEM (1) devem ficar por ultimo
			}else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){//FLAG_SYSTEM
				installedApplicationsSystem.add(appInfo);
			// apps nao sistema
			}else{
				installedApplicationsTodas.add(appInfo);
			}
		}
		
		// apps FLAG_UPDATED_SYSTEM_APP (128)
		installedApplicationsTodas.addAll(installedApplicationsUpSystem);
		// apps FLAG_SYSTEM (1)
		installedApplicationsTodas.addAll(installedApplicationsSystem);
		
        // Index 0 is the "none" choice with a null package, so picking it stores null in
        // aplicacaoIntent.
        ArrayList<ApplicationItem> itemsApks = new ArrayList<ApplicationItem>();
        // opção padrão
        itemsApks.add(new ApplicationItem(null, getString(R.string.aplicativoNenhum)));
        for (ApplicationInfo appInfo : installedApplicationsTodas) {
                String packageName = appInfo.packageName;
                // Packages without a launch Intent are left out of the picker.
                if (packageManager.getLaunchIntentForPackage(packageName) == null) {
                        continue;
                }
                itemsApks.add(new ApplicationItem(packageName,packageManager.getApplicationLabel(appInfo).toString()));
        }
        // toArray fills the pre-sized array and returns it.
        applicationItems = new ApplicationItem[itemsApks.size()];
        applicationItems = itemsApks.toArray(applicationItems);
        
		// The date and time fields open pickers on tap instead of taking typed text.
		dia = (EditText) findViewById(R.cadastro.dia);
		dia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickDia(v);
			}
		});
		
		horaText = (EditText) findViewById(R.cadastro.horaText);
		horaText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickHora(v);
			}
		});
   
        repeticao = (RadioButton) findViewById(R.cadastro.repeticao);
        repeticao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickRepeticao(v);
			}
		});
        
        aplicacao = (RadioButton) findViewById(R.cadastro.aplicacao);
        aplicacao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onClickAplicacao(v);
			}
		});
        // Starts with the "none" title; inicializarAgenda replaces it when an edited record names
        // a listed app.
        aplicacao.setText(applicationItems[0].getTitulo());
        
        // The plus button opens the advanced-options dialog.
        icoMais = (ImageButton) findViewById(R.cadastro.icoMais);
    	icoMais.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showRecursos();
			}
		});
    	
        // chama metodo de inicializacao do cadastro, se n houver ID, é assumido como inicialização de novo agendamento
        inicializarAgenda();
        
    }
    
    
    /**
     * Builds a new dialog on each call, so the dialog checkboxes are looked up again and seeded
     * from the Boolean fields. Each listener reacts only to a box becoming checked: it unchecks
     * the opposite choice, either on the main form (Wi-Fi, Bluetooth, vibrate) or within the
     * dialog (the sync and rotation pairs). Unchecking a box never re-checks the other.
     */
    private void showRecursos(){
    	
    	// inflate recurso dialog ui
    	Dialog dialogRecursos = new Dialog(this);
    	dialogRecursos.setContentView(R.layout.agendacadastrorecursos);
    	dialogRecursos.setTitle(R.string.outros_recursos);
    	dialogRecursos.show();
    	
    	desativarWifiCheck           = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.desativarWifi);
        // Seeding happens before the listener is attached, so restoring a saved state does not
        // uncheck anything on the main form.
        desativarWifiCheck.setChecked(this.desativarWifi);
        desativarWifiCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
          public void
          onCheckedChanged
          (CompoundButton buttonView, boolean isChecked){
              // Checking "disable Wi-Fi" unchecks "enable Wi-Fi" on the main form. That box's own
              // listener reacts only to being checked, so nothing bounces back.
              if(desativarWifiCheck.isChecked()){
            	  ativarWifi.setChecked(false);
              }
          }
        });
        
    	desativarBluetoothCheck           = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.desativarBluetooth);
        desativarBluetoothCheck.setChecked(this.desativarBluetooth);
        desativarBluetoothCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
          public void
          onCheckedChanged
          (CompoundButton buttonView, boolean isChecked){
              if(desativarBluetoothCheck.isChecked()){
            	  ativarBluetooth.setChecked(false);
              }
          }
        });
        
    	ativarSoundCheck  = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.ativarSound);
    	ativarSoundCheck.setChecked(this.ativarSound);
    	ativarSoundCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
              // Sound and vibrate exclude each other: sound on clears the main vibrate box, and
              // vibrate on clears ativarSound through the listener in inicializarAgenda.
              if(ativarSoundCheck.isChecked()){
            	  ativarVibrate.setChecked(false);
              }
          }
        });
    	
    	
    	ativarSincCheck           = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.ativarSinc);
    	ativarSincCheck.setChecked(this.ativarSinc);
    	// The sync pair unchecks each other, as does the rotation pair below. This listener refers
    	// to desativarSincCheck, which is assigned a few lines later but before any tap can fire
    	// it.
    	ativarSincCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
          public void
          onCheckedChanged
          (CompoundButton buttonView, boolean isChecked){
              if(ativarSincCheck.isChecked()){
            	  desativarSincCheck.setChecked(false);
              }
          }
        });
    	
    	desativarSincCheck           = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.desativarSinc);
    	desativarSincCheck.setChecked(this.desativarSinc);
    	desativarSincCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void
            onCheckedChanged
            (CompoundButton buttonView, boolean isChecked){
                if(desativarSincCheck.isChecked()){
              	  ativarSincCheck.setChecked(false);
                }
            }
          });
    	
        
    	ativarRotacaoCheck           = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.ativarRotate);
    	ativarRotacaoCheck.setChecked(this.ativarRotacao);
    	ativarRotacaoCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged
            (CompoundButton buttonView, boolean isChecked){
                if(ativarRotacaoCheck.isChecked()){
                	desativarRotacaoCheck.setChecked(false);
                }
            }
          });
        
    	desativarRotacaoCheck           = (CheckBox)dialogRecursos.findViewById(R.cadastroRecursos.desativarRotate);
    	desativarRotacaoCheck.setChecked(this.desativarRotacao);
    	desativarRotacaoCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
          public void
          onCheckedChanged
          (CompoundButton buttonView, boolean isChecked){
              if(desativarRotacaoCheck.isChecked()){
            	  ativarRotacaoCheck.setChecked(false);
              }
          }
        });
    	
    	
    	// Runs on every kind of dismissal, so whatever is ticked when the dialog closes, however
    	// it closes, becomes the stored state.
    	dialogRecursos.setOnDismissListener(new OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				desativarWifi = desativarWifiCheck.isChecked();
				desativarBluetooth = desativarBluetoothCheck.isChecked();
				ativarSound = ativarSoundCheck.isChecked();
				ativarSinc = ativarSincCheck.isChecked();
				desativarSinc = desativarSincCheck.isChecked();
				ativarRotacao = ativarRotacaoCheck.isChecked();
				desativarRotacao = desativarRotacaoCheck.isChecked();
			}
		});
    	
    	
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_geral, menu);
        // id is already set by inicializarAgenda during onCreate; on a blank form the entry for a
        // new schedule is removed.
        if(id == null){
        	menu.removeItem(R.menu.cadastrar);
        }
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
	        case R.menu.cadastrar:
	        	// Restarts this screen without extras to get a blank form, and finishes the
	        	// current one so it is not left underneath.
	        	startActivity(new Intent(this, AgendaCadastro.class));
	        	finish();
	            return true;
	        case R.menu.agendamentos:
	        	// verRegistros does not use the View it receives; the scroll view only fills the
	        	// parameter.
	        	verRegistros(findViewById(R.cadastro.cadastroScroll));
	        	return true;
	        case R.menu.configuracoes:
	        	Intent intent = new Intent(this, AppPreferenceActivity.class);
	        	startActivity(intent);
	        	return true;
	        case R.menu.about:
	        	Intent intentAbout = new Intent(this, About.class);
	        	startActivity(intentAbout);
	        	return true;
	        default:
	        	return super.onOptionsItemSelected(item);
        }
    }

    /** Bloco salvar agendamento*/
    public void salvar(View v) throws ParseException{
    	// The button is disabled first so repeated taps do not save twice. The empty-description
    	// path re-enables it, and onPause re-enables it once the activity leaves the foreground.
    	btnCadastrarSalvar.setClickable(false);
		btnCadastrarSalvar.setEnabled(false);
    	
    	Agenda agenda;
    	/* Bloco de validacao */
    	Bundle b = getIntent().getExtras();
    	edtDescricao = (EditText)findViewById(R.cadastro.descricao);
        // A description is required: an empty one gets the warning background and stops the save
        // before the DAO is touched.
        if (edtDescricao.getText().toString().length() == 0){
			edtDescricao.setBackgroundDrawable(getResources().getDrawable(R.drawable.fundo_required));
			btnCadastrarSalvar.setClickable(true);
			btnCadastrarSalvar.setEnabled(true);
			Toast.makeText(this, R.string.valid_descricao_obrigatorio, Toast.LENGTH_SHORT).show();
			return;
        }else{
			edtDescricao.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.editbox_background_normal));
        }

        // possui ID, trabalhar com update, pois vem da tela de edicao ***** EDITAR
    	if (b != null){
    		// id is re-read from the extras here, so saving follows the record the activity was
    		// started for.
    		id = (Integer) b.get("id");
    	}else{
    		id = null;
    	}

		// Widgets are looked up again so popularAgenda reads views from the current layout.
		notificar = (CheckBox)findViewById(R.cadastro.notificar);
		ativarWifi = (CheckBox)findViewById(R.cadastro.ativarWifi);
    	ativarBluetooth = (CheckBox)findViewById(R.cadastro.ativarBluetooth);
        ativarVibrate = (CheckBox)findViewById(R.cadastro.ativarVibrate);
        ativarGps = (Checkable)findViewById(R.cadastro.ativarGps);
        ativarAlarme = (CheckBox)findViewById(R.cadastro.ativarAlarme);
        repeticao = (RadioButton) findViewById(R.cadastro.repeticao);
        //checkeds dos dias da semana
        repetirDomingo= (CheckBox)findViewById(R.cadastro.repetirDomingo);
        repetirSegunda= (CheckBox)findViewById(R.cadastro.repetirSegunda);
        repetirTerca= (CheckBox)findViewById(R.cadastro.repetirTerca);
        repetirQuarta= (CheckBox)findViewById(R.cadastro.repetirQuarta);
        repetirQuinta= (CheckBox)findViewById(R.cadastro.repetirQuinta);
        repetirSexta= (CheckBox)findViewById(R.cadastro.repetirSexta);
        repetirSabado= (CheckBox)findViewById(R.cadastro.repetirSabado);

        
        dia = (EditText)findViewById(R.cadastro.dia);
       
        AgendaDao dao = new AgendaDao(getApplicationContext());
        
        if(id != null){
        	// Editing starts from the stored record, so fields popularAgenda does not set, such as
        	// ativa and notificada, keep their saved values.
        	agenda = dao.getById(id);
        	
        }else{
        	agenda = new Agenda();
        
        }
        
        // percorre campos do update novos valores e salva agendamento
        agenda = popularAgenda(agenda);
        
        if (id != null){
        	// atualizacao do model
        	if(!agenda.getDiaHora().before(new Date())){
        		agenda.setNotificada(false);
        	}
        	
        	// atualizacao do registro cadastrado
        	dao.update(agenda);
			
        	// mensagem de sucesso
        	Toast.makeText(this, R.string.agendamento_salvo_sucesso, Toast.LENGTH_SHORT).show();
        	
        }else{
        	
        	// Only inserts count against the cap: with 4 stored schedules, size 4 >=
        	// LIMITE_AGENDAMENTOS (4) and the insert is refused. The edit path has no such check.
        	List<Agenda> list = dao.getAll();
        	if( list.size() >= LIMITE_AGENDAMENTOS){
        		Toast.makeText(this, R.string.agendamento_cadastrado_limitado, Toast.LENGTH_LONG).show();
        		return;
        	}
        	
        	// New schedules start active.
        	agenda.setAtiva(true);
        	//insere o agendamento
            dao.insert(agenda);
        	
        	Toast.makeText(this, R.string.agendamento_cadastrado_sucesso, Toast.LENGTH_SHORT).show();
        }
        
        // redireciona para listagem
        verRegistros(v);

    }
    
        
    /**
     * Copies every form value and the advanced-option fields into the given Agenda and returns
     * that same object. The widget fields must already be assigned by inicializarAgenda or salvar.
     * diaDate must be non-null, which updateDia and updateHora ensure during initialization.
     */
    private Agenda popularAgenda(Agenda agenda) throws ParseException{
        /* Atualização */
        agenda.setNotificar(notificar.isChecked());
        agenda.setAtivarWifi(ativarWifi.isChecked());
        agenda.setAtivarBluetooth(ativarBluetooth.isChecked());
        agenda.setAtivarVibrate(ativarVibrate.isChecked());
        agenda.setAtivarGps(ativarGps.isChecked());
        agenda.setAtivarAlarme(ativarAlarme.isChecked());

        // recursos avancados
        agenda.setDesativarWifi(desativarWifi);
        agenda.setDesativarBluetooth(desativarBluetooth);
        agenda.setAtivarSom(ativarSound);
        agenda.setAtivarSincronia(ativarSinc);
        agenda.setDesativarSincronia(desativarSinc);
        agenda.setAtivarRotacao(ativarRotacao);
        agenda.setDesativarRotacao(desativarRotacao);
        
        
        // The repetition type is recovered by matching the button text against the localized
        // repetirTipos array, and the matching index is the RepetirEnum code. For example, text
        // equal to the third entry gives i = 2 and fromCod(2). If no entry matches, the Agenda
        // keeps its previous repetir value.
        String[] repeticoesTipos = getResources().getStringArray(R.array.repetirTipos);
        int i = 0;
        for (String r : repeticoesTipos) {
        	if(r.equals(repeticao.getText().toString())){
        		agenda.setRepetir(RepetirEnum.fromCod(i));
        	}
        	i++;
		}
        
        // parte responsavel por definir os dias que o alarme deve ser disparado (opçao "repetir")
        agenda.setRepetirDomingo(repetirDomingo.isChecked());
        agenda.setRepetirSegunda(repetirSegunda.isChecked());
        agenda.setRepetirTerca(repetirTerca.isChecked());
        agenda.setRepetirQuarta(repetirQuarta.isChecked());
        agenda.setRepetirQuinta(repetirQuinta.isChecked());
        agenda.setRepetirSexta(repetirSexta.isChecked());
        agenda.setRepetirSabado(repetirSabado.isChecked());
                
        // Hour and minute come from the picker fields and seconds are zeroed, overriding the clock
        // time that updateDia leaves in diaDate. These Date setters change diaDate itself, and
        // that same Date is handed to the Agenda.
        diaDate.setHours(mHora);
        diaDate.setMinutes(mMinuto);
        diaDate.setSeconds(0);
		agenda.setDiaHora(diaDate);

        agenda.setDescricao(edtDescricao.getText().toString());
        // Null when the "none" app was chosen.
        agenda.setAplicacao(aplicacaoIntent);
		
        return agenda;
    }
    
    /* Bloco de busca de todos registros*/
    public void verRegistros(View v){
    	// An edit screen is finished before the list opens, so going back from the list does not
    	// return to it. A new-schedule screen stays on the stack under the list.
    	Bundle b = getIntent().getExtras();

    	// caso seja uma edicao, fecha a tela e quebra o despencamento activity
    	if(b != null){
    		id = (Integer) b.get("id");
    	}else{
    		id = null;
    	}
    	if(id != null){
    		finish();
    	}
	    	
        // renderiza a listagem de agendamentos
        startActivity(new Intent(this, AgendaLista.class));
    }
    
 
    /**
     * Binds all main-form widgets and listeners, then either loads the record named by the "id"
     * extra into the form or resets the picker fields to now. It runs from onCreate and again from
     * onStart while id is null. So a blank form gets its date and time reset to the current moment
     * on every start, and its listeners attached again.
     */
    private void inicializarAgenda(){
    	Bundle b = getIntent().getExtras();
    	
    	// caso seja uma edicao
    	if(b != null){
    		id = (Integer) b.get("id");
    	}else{
    		id = null;
    	}
    	
        btnCadastrarSalvar = (Button) findViewById(R.cadastro.button_salvar);
        edtDescricao = (EditText) findViewById(R.cadastro.descricao);
        this.aplicacao = (RadioButton) findViewById(R.cadastro.aplicacao);
        notificar = (CheckBox) findViewById(R.cadastro.notificar);
        ativarWifi = (CheckBox) findViewById(R.cadastro.ativarWifi);
        ativarBluetooth = (CheckBox) findViewById(R.cadastro.ativarBluetooth);
        ativarVibrate = (CheckBox) findViewById(R.cadastro.ativarVibrate);
        ativarGps = (Checkable) findViewById(R.cadastro.ativarGps);
        ativarAlarme = (CheckBox) findViewById(R.cadastro.ativarAlarme);
        repeticao = (RadioButton) findViewById(R.cadastro.repeticao);
        //checkeds dos dias da semana
        repetirDomingo= (CheckBox)findViewById(R.cadastro.repetirDomingo);
        repetirSegunda= (CheckBox)findViewById(R.cadastro.repetirSegunda);
        repetirTerca= (CheckBox)findViewById(R.cadastro.repetirTerca);
        repetirQuarta= (CheckBox)findViewById(R.cadastro.repetirQuarta);
        repetirQuinta= (CheckBox)findViewById(R.cadastro.repetirQuinta);
        repetirSexta= (CheckBox)findViewById(R.cadastro.repetirSexta);
        repetirSabado= (CheckBox)findViewById(R.cadastro.repetirSabado);
        dia = (EditText)findViewById(R.cadastro.dia);
        horaText = (EditText)findViewById(R.cadastro.horaText);
		// Checking "enable Wi-Fi" clears the stored disable choice; the dialog checkbox reflects
		// it the next time showRecursos seeds it.
		ativarWifi.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void
            onCheckedChanged
            (CompoundButton buttonView, boolean isChecked){
                if(ativarWifi.isChecked()){
              	  desativarWifi = false;
                }
            }
          });
  	
		ativarBluetooth.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void
            onCheckedChanged
            (CompoundButton buttonView, boolean isChecked){
                if(ativarBluetooth.isChecked()){
              	  desativarBluetooth = false;
                }
            }
          });
  	
		ativarVibrate.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void
            onCheckedChanged
            (CompoundButton buttonView, boolean isChecked){
                if(ativarVibrate.isChecked()){
                	ativarSound = false;
                }
            }
      });
		
        if(id != null){
            AgendaDao dao = new AgendaDao(getApplicationContext());
            
            Agenda agenda = dao.getById(id);

            /* Atualização */
            notificar.setChecked(agenda.getNotificar());
            ativarWifi.setChecked(agenda.getAtivarWifi());
            ativarBluetooth.setChecked(agenda.getAtivarBluetooth());
            ativarVibrate.setChecked(agenda.getAtivarVibrate());
            ativarGps.setChecked(agenda.getAtivarGps());
            ativarAlarme.setChecked(agenda.getAtivarAlarme());
            // The enum code doubles as an index into repetirTipos, so the array order must match
            // the RepetirEnum codes. popularAgenda relies on the same mapping in reverse.
            repeticao.setText(getResources().getStringArray(R.array.repetirTipos)[agenda.getRepetir().getCodigo()]);
            // The weekday checkboxes are shown only for weekly repetition.
            findViewById(R.cadastro.diasSemana).setVisibility( 
            		agenda.getRepetir().equals(RepetirEnum.SEMANALMENTE)? LinearLayout.VISIBLE : LinearLayout.GONE);
            repetirDomingo.setChecked(agenda.getRepetirDomingo());
            repetirSegunda.setChecked(agenda.getRepetirSegunda());
            repetirTerca.setChecked(agenda.getRepetirTerca());
            repetirQuarta.setChecked(agenda.getRepetirQuarta());
            repetirQuinta.setChecked(agenda.getRepetirQuinta());
            repetirSexta.setChecked(agenda.getRepetirSexta());
            repetirSabado.setChecked(agenda.getRepetirSabado());
            
            // Advanced options go to the Boolean fields, not to widgets, because their checkboxes
            // live in the dialog that showRecursos creates later.
            desativarWifi      = agenda.getDesativarWifi();
            desativarBluetooth = agenda.getDesativarBluetooth();
            ativarSound        = agenda.getAtivarSom();
            ativarSinc         = agenda.getAtivarSincronia();
            desativarSinc      = agenda.getDesativarSincronia(); 
            ativarRotacao      = agenda.getAtivarRotacao();
            desativarRotacao   = agenda.getDesativarRotacao();
            
            // descobre a label da intent
            String apkTitulo = null;
            // Finds the title for the stored package. If that package is not in the launchable
            // list, the "none" title is shown, while aplicacaoIntent still keeps the stored
            // package.
            for (ApplicationItem item : applicationItems) {
            	if(item.getIntent() != null && item.getIntent().equals(agenda.getAplicacao())){
            		apkTitulo = item.getTitulo();
            		break;
            	}
			}
            aplicacao.setText((apkTitulo != null) ? apkTitulo : applicationItems[0].getTitulo());
            
            aplicacaoIntent = agenda.getAplicacao();
            
            diaDate = agenda.getDiaHora();
            
            // Splits the stored moment back into the picker fields so the dialogs open on it.
            Calendar mc = Calendar.getInstance(locale);
            mc.setTime(diaDate);
            this.mYear = mc.get(Calendar.YEAR);
            this.mMonth = mc.get(Calendar.MONTH);
            this.mDay = mc.get(Calendar.DAY_OF_MONTH);
            this.mHora = mc.get(Calendar.HOUR_OF_DAY);
            this.mMinuto = mc.get(Calendar.MINUTE);
            
            String d = DateFormat.getDateInstance(DateFormat.SHORT, locale).format(diaDate);
            dia.setText(d);
            horaText.setText(String.format("%02d",this.mHora)+":"+String.format("%02d",this.mMinuto));
            edtDescricao.setText(agenda.getDescricao().toString());
            
            // updateDia and updateHora rebuild diaDate from those fields, replacing the loaded
            // Date with one whose seconds come from the current clock; popularAgenda zeroes them
            // on save.
            updateDia();
            updateHora();
            
            try {
                agenda = popularAgenda(agenda);
            } catch (ParseException e) {
				e.printStackTrace();
			}
	    	btnCadastrarSalvar.setText(R.string.salvar);

        }else{
            // A new form starts at the current date and time.
            Calendar c = Calendar.getInstance(locale);
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mHora = c.get(Calendar.HOUR_OF_DAY);
            mMinuto = c.get(Calendar.MINUTE);
            updateDia();
            updateHora();
	    	btnCadastrarSalvar.setText(R.string.cadastrar);
        }
    }

    
    @Override
    protected void onStart() {
        super.onStart();
        // Only blank forms are re-initialized; an edit form keeps what the user changed while
        // away.
        if(this.id == null){
        	this.inicializarAgenda();
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    	
        // Resets a reused date or time dialog to the current picker fields before it is shown.
        switch (id) {
        case DATE_DIALOG_ID:
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
            break;
        case TIME_DIALOG_ID:
            ((TimePickerDialog) dialog).updateTime(mHora, mMinuto);
            break;

		}
    }
    
    public void onClickDia(View v){
    	 // A new picker dialog on each tap, opened on the current fields; the result arrives
    	 // through mDateSetListener.
    	 DatePickerDialog dialogoDat = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
    	 dialogoDat.show();
    	
    }

    public void onClickHora(View v){
        // true selects 24-hour mode, matching the HH:mm text.
        TimePickerDialog dialogoTime = new TimePickerDialog(this, mTimeSetListener, mHora, mMinuto, true);
    	dialogoTime.show();
    	
    }

	public void onClickRepeticao(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AgendaCadastro.this);
		// which is the index in repetirTipos and therefore the RepetirEnum code.
		builder.setTitle(R.string.repeticao).setItems(R.array.repetirTipos,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							repeticao.setText(getResources()
									.getStringArray(R.array.repetirTipos)[which]);

							// dias da semana so aparecem na repeticao semanal
							findViewById(R.cadastro.diasSemana)
									.setVisibility(which == RepetirEnum.SEMANALMENTE.getCodigo() ? LinearLayout.VISIBLE
											: LinearLayout.GONE);
					}
				});

		AlertDialog alerta = builder.create();
		alerta.show();
	}

	
	public void onClickAplicacao(View v) {
		final PackageManager packageManager = getPackageManager();

		// Each row shows the app title with an icon on its left; the row at index 0 uses a bundled
		// drawable instead of a package icon.
		ListAdapter adapter = new ArrayAdapter<ApplicationItem>(this,
				android.R.layout.select_dialog_item, android.R.id.text1,
				applicationItems) {
			// 5 dp converted to pixels with rounding, computed once per adapter. For example,
			// density 2.0 gives 10.5, which the cast cuts to 10.
			final int dp5 = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);

			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				final TextView tv = (TextView) v.findViewById(android.R.id.text1);
				Drawable applicationIcon = null;
				try {
						if(position > 0){
							// The item's intent field holds a package name. An app removed since
							// the list was built throws NameNotFoundException, leaving
							// applicationIcon null so the icon step is skipped.
							applicationIcon = packageManager.getApplicationIcon(applicationItems[position].intent);
						}else{
							applicationIcon = getResources().getDrawable(R.drawable.icon_app_dis);
						}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				if (applicationIcon != null) {
					// Any icon (bitmap, adaptive, vector) is drawn on a 50x50 pixel bitmap, while
					// the text padding uses density-scaled dp.
					Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
					applicationIcon.setBounds(0, 0, 50, 50);
					applicationIcon.draw(new Canvas(bitmap));
					Drawable d = new BitmapDrawable(getResources(), bitmap);
					tv.setCompoundDrawablesWithIntrinsicBounds(d, null, null,
							null);
				}
				// The title is set from the item directly, so the row text does not depend on
				// ApplicationItem.toString.
				tv.setText(applicationItems[position].titulo);
				tv.setCompoundDrawablePadding(dp5);
				return v;
			}
		};

		AlertDialog.Builder builderApks = new AlertDialog.Builder(this);
		builderApks
				.setTitle(R.string.aplicativosLista)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							// Stores the package (null for "none") and shows its title;
							// popularAgenda later saves aplicacaoIntent.
							ApplicationItem it = (ApplicationItem) adapter
									.getItem(which);
							aplicacaoIntent = it.getIntent();
							aplicacao.setText(it.getTitulo());

					}
				});

		AlertDialog alertaApks = builderApks.create();
		alertaApks.show();
	}
    
	/**
	 * Calendar.set(year, month, day) keeps the current clock's hour, minute and second. So diaDate
	 * here carries the time of day of now until updateHora or popularAgenda sets it.
	 */
	private void updateDia() {
    	dia = (EditText)findViewById(R.cadastro.dia);
        Calendar dataN = Calendar.getInstance(locale);
        dataN.set(mYear, mMonth, mDay);
        String d = DateFormat.getDateInstance(DateFormat.SHORT, locale).format(dataN.getTime());
        dia.setText(d);
        diaDate = dataN.getTime();
	}
	
    private void updateHora() {
    	horaText = (EditText)findViewById(R.cadastro.horaText);
        Calendar dataN = Calendar.getInstance(locale);
        // Seconds are left from the current clock; popularAgenda zeroes them.
        dataN.set(mYear, mMonth, mDay, mHora, mMinuto);
        // Two-digit padding, e.g. hour 9 and minute 5 give "09:05".
        horaText.setText(String.format("%02d",mHora)+":"+String.format("%02d",mMinuto));
    	diaDate = dataN.getTime();
    	
    }
    
    @Override
	protected void onPause() {
		super.onPause();
		// Re-enables the save button that salvar disabled, so it works again when the user returns
		// to this screen.
		btnCadastrarSalvar.setClickable(true);
		btnCadastrarSalvar.setEnabled(true);
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the references to views, state and the app list once the activity is destroyed.
		id = null;
		notificar = null;
		ativarWifi = null;
		ativarBluetooth = null;
		ativarVibrate = null;
		ativarGps = null;
		ativarAlarme = null;
		repeticao = null;
		dia = null;	
		diaDate = null;
		edtDescricao = null;
		aplicacao = null;
		btnCadastrarSalvar = null;
		aplicacaoIntent = null;
		locale = null;
		applicationItems = null;
		icoMais = null;
		desativarWifi = null;
		desativarWifiCheck = null;
		desativarBluetooth = null;
		desativarBluetoothCheck = null;
		ativarSound = null;
		ativarSoundCheck = null;
		ativarSinc = null; 
		ativarSincCheck = null;
		desativarSinc = null;
		desativarSincCheck = null;
	    ativarRotacao = null;
	    ativarRotacaoCheck = null;
	    desativarRotacao = null;
	    desativarRotacaoCheck = null;
	    repetirDomingo = null;
	    repetirSegunda = null;
	    repetirTerca = null;
	    repetirQuarta = null;
	    repetirQuinta = null;
	    repetirSexta = null;
	    repetirSabado = null;
	}

    
}
