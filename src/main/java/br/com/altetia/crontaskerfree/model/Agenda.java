/*
 * Entity mapped by ORMLite for one scheduled task. It holds the description, the date and time it
 * runs, the repeat mode with per-weekday flags, and notification state. It also holds enable and
 * disable flags for device features. The string constants give each column name for use in
 * queries, and setDiaHora keeps the hora column derived from diaHora.
 */
package br.com.altetia.crontaskerfree.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@DatabaseTable
public class Agenda {
	/**
	 * Each constant equals its field's name, which ORMLite uses as the column name when none is
	 * given, so these can be used to build queries against the table.
	 */
	public static final String _ID = "id";
	public static final String _DESCRICAO = "descricao";
	public static final String _FOTO = "foto";
	
	public static final String _HORA = "hora";
	public static final String _DIA_HORA = "diaHora";
	
	public static final String _REPETIR = "repetir";
	
	public static final String _REPETIR_DOMINGO = "repetirDomingo";
	public static final String _REPETIR_SEGUNDA = "repetirSegunda";
	public static final String _REPETIR_TERCA = "repetirTerca";
	public static final String _REPETIR_QUARTA = "repetirQuarta";
	public static final String _REPETIR_QUINTA = "repetirQuinta";
	public static final String _REPETIR_SEXTA = "repetirSexta";
	public static final String _REPETIR_SABADO = "repetirSabado";
	
	public static final String _NOTIFICADA = "notificada";
	
	public static final String _ATIVAR_VIBRATE = "ativarVibrate";
	public static final String _NOTIFICAR = "notificar";	
	public static final String _APLICACAO = "aplicacao";
	
	public static final String _ATIVAR_WIFI = "ativarWifi";
	public static final String _DESATIVAR_WIFI = "desativarWifi";
	
	public static final String _ATIVAR_BLUETOOTH = "ativarBluetooth";
	public static final String _DESATIVAR_BLUETOOTH = "desativarBluetooth";
	
	public static final String _ATIVAR_REDE_DADOS = "ativarRedeDados";
	public static final String _DESATIVAR_REDE_DADOS = "desativarRedeDados";
	
	public static final String _ATIVAR_SINCRONIA = "ativarSincronia";
	public static final String _DESATIVAR_SINCRONIA = "desativarSincronia";
	
	public static final String _ATIVA = "ativa";
	
	public static final String _ATIVAR_ROTACAO = "ativarRotacao";
	public static final String _DESATIVAR_ROTACAO = "desativarRotacao";
	
	public static final String _ATIVAR_ALARME = "ativarAlarme";
	public static final String _ATIVAR_GPS = "ativarGps";
	public static final String _ATIVAR_SOM = "ativarSom";
	
	/**
	 * The database assigns this key when the row is created, so it is null for an Agenda that has
	 * not been saved.
	 */
	@DatabaseField(generatedId = true) private Integer id;
	/**
	 * The text is stored as bytes, and the column definition adds SQLite's NOCASE collation, which
	 * ignores ASCII letter case when comparing and sorting.
	 */
	@DatabaseField(columnDefinition = "COLLATE NOCASE", dataType = DataType.STRING_BYTES) private String descricao;
	/**
	 * The "0" default applies to the database column. Being a Boolean wrapper, the field itself
	 * can still be null in memory until it is set or loaded.
	 */
	@DatabaseField(defaultValue = "0") private Boolean notificar;
	@DatabaseField private String aplicacao;
	/**
	 * There is no public setter or getter for this field. It is rewritten only by setDiaHora, as
	 * hour and minute without padding.
	 */
	@DatabaseField private String hora;
	/**
	 * The date is persisted as a formatted string rather than as a number.
	 */
	@DatabaseField(dataType = DataType.DATE_STRING) private Date diaHora;

	/**
	 * The list adapter reads these seven flags only when repetir is SEMANALMENTE.
	 */
	@DatabaseField(defaultValue = "0") private Boolean repetirDomingo;
	@DatabaseField(defaultValue = "0") private Boolean repetirSegunda;
	@DatabaseField(defaultValue = "0") private Boolean repetirTerca;
	@DatabaseField(defaultValue = "0") private Boolean repetirQuarta;
	@DatabaseField(defaultValue = "0") private Boolean repetirQuinta;
	@DatabaseField(defaultValue = "0") private Boolean repetirSexta;
	@DatabaseField(defaultValue = "0") private Boolean repetirSabado;
	
	@DatabaseField(defaultValue = "0") private Boolean notificada;
	
	// Ações executadas pela tarefa
	@DatabaseField(defaultValue = "0") private Boolean ativarWifi;
	/**
	 * Each feature has its own enable flag and disable flag, and the two are stored independently
	 * of each other.
	 */
	@DatabaseField(defaultValue = "0") private Boolean desativarWifi;
	
	@DatabaseField(defaultValue = "0") private Boolean ativarBluetooth;
	@DatabaseField(defaultValue = "0") private Boolean desativarBluetooth;
	
	@DatabaseField(defaultValue = "0") private Boolean ativarRedeDados;
	@DatabaseField(defaultValue = "0") private Boolean desativarRedeDados;
	
	@DatabaseField(defaultValue = "0") private Boolean ativarSincronia;
	@DatabaseField(defaultValue = "0") private Boolean desativarSincronia;
	
	@DatabaseField(defaultValue = "0") private Boolean ativarRotacao;
	@DatabaseField(defaultValue = "0") private Boolean desativarRotacao;
	
	/**
	 * GPS, alarm and sound have only an enable flag, with no matching disable flag.
	 */
	@DatabaseField(defaultValue = "0") private Boolean ativarGps;
	@DatabaseField(defaultValue = "0") private Boolean ativarAlarme;
	@DatabaseField(defaultValue = "0") private Boolean ativarSom;
	
	@DatabaseField(defaultValue = "0") private Boolean ativarVibrate;
	
	/**
	 * ENUM_INTEGER stores the constant's position in declaration order. For the current constants
	 * this is the same value as their codigo, 0 to 3.
	 */
	@DatabaseField(dataType = DataType.ENUM_INTEGER) private RepetirEnum repetir;
	@DatabaseField private String foto;
	/**
	 * Unlike the other flags, this column defaults to 1, so a row saved without a value counts as
	 * active.
	 */
	@DatabaseField(defaultValue = "1") private Boolean ativa;
	
	
	//GETTERS AND SETTERS
	public String getDescricao() {
		return descricao;
	}
	
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	public String getAplicacao() {
		return aplicacao;
	}
	
	public void setAplicacao(String aplicacao) {
		this.aplicacao = aplicacao;
	}
	
	
	public Integer getId() {
		return id;
	}
	
	public Boolean getNotificar() {
		return notificar;
	}
	
	public void setNotificar(Boolean notificar) {
		this.notificar = notificar;
	}
	
	public Boolean getAtivarWifi() {
		return ativarWifi;
	}
	
	public void setAtivarWifi(Boolean ativarWifi) {
		this.ativarWifi = ativarWifi;
	}
	
	public Boolean getAtivarBluetooth() {
		return ativarBluetooth;
	}
	
	public void setAtivarBluetooth(Boolean ativarBluetooth) {
		this.ativarBluetooth = ativarBluetooth;
	}
	
	public Boolean getAtivarVibrate() {
		return ativarVibrate;
	}
	
	public void setAtivarVibrate(Boolean ativarVibrate) {
		this.ativarVibrate = ativarVibrate;
	}
	
	public Boolean getAtivarGps() {
		return ativarGps;
	}
	
	public void setAtivarGps(Boolean ativarGps) {
		this.ativarGps = ativarGps;
	}
	
	public Boolean getAtivarAlarme() {
		return ativarAlarme;
	}
	
	public void setAtivarAlarme(Boolean ativarAlarme) {
		this.ativarAlarme = ativarAlarme;
	}
	
	public Boolean getDesativarWifi() {
		return desativarWifi;
	}
	
	public void setDesativarWifi(Boolean desativarWifi) {
		this.desativarWifi = desativarWifi;
	}
	
	public Boolean getDesativarBluetooth() {
		return desativarBluetooth;
	}
	
	public void setDesativarBluetooth(Boolean desativarBluetooth) {
		this.desativarBluetooth = desativarBluetooth;
	}
	
	public Boolean getAtivarSom() {
		return ativarSom;
	}
	
	public void setAtivarSom(Boolean ativarSom) {
		this.ativarSom = ativarSom;
	}
	
	public Boolean getAtivarRedeDados() {
		return ativarRedeDados;
	}
	
	public void setAtivarRedeDados(Boolean ativarRedeDados) {
		this.ativarRedeDados = ativarRedeDados;
	}
	
	public Boolean getDesativarRedeDados() {
		return desativarRedeDados;
	}
	
	public void setDesativarRedeDados(Boolean desativarRedeDados) {
		this.desativarRedeDados = desativarRedeDados;
	}
	
	public Boolean getAtivarSincronia() {
		return ativarSincronia;
	}
	
	public void setAtivarSincronia(Boolean ativarSincronia) {
		this.ativarSincronia = ativarSincronia;
	}
	
	public Boolean getDesativarSincronia() {
		return desativarSincronia;
	}
	
	public void setDesativarSincronia(Boolean desativarSincronia) {
		this.desativarSincronia = desativarSincronia;
	}
	
	public Boolean getAtivarRotacao() {
		return ativarRotacao;
	}
	
	public void setAtivarRotacao(Boolean ativarRotacao) {
		this.ativarRotacao = ativarRotacao;
	}
	
	public Boolean getDesativarRotacao() {
		return desativarRotacao;
	}
	
	public void setDesativarRotacao(Boolean desativarRotacao) {
		this.desativarRotacao = desativarRotacao;
	}
	
	public RepetirEnum getRepetir() {
		return repetir;
	}
	
	public void setRepetir(RepetirEnum repetir) {
		this.repetir = repetir;
	}
	
	public Boolean getRepetirDomingo() {
		return repetirDomingo;
	}
	
	public void setRepetirDomingo(Boolean repetirDomingo) {
		this.repetirDomingo = repetirDomingo;
	}
	
	public Boolean getRepetirSegunda() {
		return repetirSegunda;
	}
	
	public void setRepetirSegunda(Boolean repetirSegunda) {
		this.repetirSegunda = repetirSegunda;
	}
	
	public Boolean getRepetirTerca() {
		return repetirTerca;
	}
	
	public void setRepetirTerca(Boolean repetirTerca) {
		this.repetirTerca = repetirTerca;
	}
	
	public Boolean getRepetirQuarta() {
		return repetirQuarta;
	}
	
	public void setRepetirQuarta(Boolean repetirQuarta) {
		this.repetirQuarta = repetirQuarta;
	}
	
	public Boolean getRepetirQuinta() {
		return repetirQuinta;
	}
	
	public void setRepetirQuinta(Boolean repetirQuinta) {
		this.repetirQuinta = repetirQuinta;
	}
	
	public Boolean getRepetirSexta() {
		return repetirSexta;
	}
	
	public void setRepetirSexta(Boolean repetirSexta) {
		this.repetirSexta = repetirSexta;
	}
	
	public Boolean getRepetirSabado() {
		return repetirSabado;
	}
	
	public void setRepetirSabado(Boolean repetirSabado) {
		this.repetirSabado = repetirSabado;
	}
	
	public Date getDiaHora() {
		return diaHora;
	}
	
	/**
	 * This also recomputes hora, without zero padding, so 9:05 is stored as "9:5". A null argument
	 * throws NullPointerException after diaHora has already been assigned, which leaves hora
	 * stale.
	 */
	public void setDiaHora(Date diaHora) {
		this.diaHora = diaHora;
		this.hora = new StringBuilder().append(String.valueOf(diaHora.getHours()))
				.append(":").append(String.valueOf(diaHora.getMinutes())).toString();
	}
	
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Boolean getNotificada() {
		return notificada;
	}
	
	public void setNotificada(Boolean notificada) {
		this.notificada = notificada;
	}
	
	public String getFoto() {
		return foto;
	}
	
	public void setFoto(String foto) {
		this.foto = foto;
	}
	
	public Boolean getAtiva() {
		return ativa;
	}
	
	public void setAtiva(Boolean ativa) {
		this.ativa = ativa;
	}

	/**
	 * The output always uses the Brazilian pattern dd/MM/yy HH:mm, with a 24-hour clock, whatever
	 * the device locale is, followed by " - " and the description. It throws if diaHora is null.
	 */
	@Override
	public String toString() {
		
		Locale localeBR = new Locale("pt","BR"); 
		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yy HH:mm", localeBR); 
		return new StringBuilder().append(fmt.format(getDiaHora())).append(" - ").append(getDescricao()).toString();
	}
}
