package br.com.altetia.crontaskerfree;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class about {
        public static final int adquiraVersaoPaga=0x7f0a0001;
        public static final int copyright=0x7f0a0002;
        public static final int email=0x7f0a0000;
    }
    public static final class agendalista {
        public static final int registros=0x7f0c0000;
    }
    public static final class alarme {
        public static final int parar=0x7f0e0001;
        public static final int tela=0x7f0e0000;
    }
    public static final class array {
        public static final int linguagens=0x7f060000;
        public static final int linguagensValores=0x7f060001;
        public static final int repetirTipos=0x7f060002;
    }
    public static final class attr {
    }
    public static final class cadastro {
        public static final int adView=0x7f090016;
        public static final int admob2=0x7f090018;
        public static final int admobLayout=0x7f090017;
        public static final int aplicacao=0x7f090014;
        public static final int ativarAlarme=0x7f090005;
        public static final int ativarBluetooth=0x7f090002;
        public static final int ativarGps=0x7f090004;
        public static final int ativarVibrate=0x7f090003;
        public static final int ativarWifi=0x7f090001;
        public static final int button_salvar=0x7f090015;
        public static final int cadastroScroll=0x7f090000;
        public static final int descricao=0x7f090013;
        public static final int dia=0x7f090011;
        public static final int diasSemana=0x7f090009;
        public static final int horaText=0x7f090012;
        public static final int icoMais=0x7f090006;
        public static final int notificar=0x7f090007;
        public static final int repeticao=0x7f090008;
        public static final int repetirDomingo=0x7f09000a;
        public static final int repetirQuarta=0x7f09000d;
        public static final int repetirQuinta=0x7f09000e;
        public static final int repetirSabado=0x7f090010;
        public static final int repetirSegunda=0x7f09000b;
        public static final int repetirSexta=0x7f09000f;
        public static final int repetirTerca=0x7f09000c;
    }
    public static final class cadastroRecursos {
        public static final int ativarRotate=0x7f0b0005;
        public static final int ativarSinc=0x7f0b0003;
        public static final int ativarSound=0x7f0b0002;
        public static final int desativarBluetooth=0x7f0b0001;
        public static final int desativarRotate=0x7f0b0006;
        public static final int desativarSinc=0x7f0b0004;
        public static final int desativarWifi=0x7f0b0000;
    }
    public static final class drawable {
        public static final int dom=0x7f020000;
        public static final int fundo_gradient=0x7f020001;
        public static final int fundo_required=0x7f020002;
        public static final int fundo_topo=0x7f020003;
        public static final int ic_menu_add=0x7f020004;
        public static final int ic_menu_info=0x7f020005;
        public static final int ic_menu_preferences=0x7f020006;
        public static final int ic_menu_show_list=0x7f020007;
        public static final int ico_alarm=0x7f020008;
        public static final int ico_alarm_dis=0x7f020009;
        public static final int ico_alarm_xml=0x7f02000a;
        public static final int ico_bt=0x7f02000b;
        public static final int ico_bt_dis=0x7f02000c;
        public static final int ico_bt_xml=0x7f02000d;
        public static final int ico_disbt=0x7f02000e;
        public static final int ico_disbt_dis=0x7f02000f;
        public static final int ico_disbt_xml=0x7f020010;
        public static final int ico_disrotate=0x7f020011;
        public static final int ico_disrotate_dis=0x7f020012;
        public static final int ico_disrotate_xml=0x7f020013;
        public static final int ico_dissinc=0x7f020014;
        public static final int ico_dissinc_dis=0x7f020015;
        public static final int ico_dissinc_xml=0x7f020016;
        public static final int ico_diswifi=0x7f020017;
        public static final int ico_diswifi_dis=0x7f020018;
        public static final int ico_diswifi_xml=0x7f020019;
        public static final int ico_gps=0x7f02001a;
        public static final int ico_gps_dis=0x7f02001b;
        public static final int ico_gps_xml=0x7f02001c;
        public static final int ico_mais=0x7f02001d;
        public static final int ico_rotate=0x7f02001e;
        public static final int ico_rotate_dis=0x7f02001f;
        public static final int ico_rotate_xml=0x7f020020;
        public static final int ico_sem_dom_xml=0x7f020021;
        public static final int ico_sem_qua_xml=0x7f020022;
        public static final int ico_sem_qui_xml=0x7f020023;
        public static final int ico_sem_sab_xml=0x7f020024;
        public static final int ico_sem_seg_xml=0x7f020025;
        public static final int ico_sem_sex_xml=0x7f020026;
        public static final int ico_sem_ter_xml=0x7f020027;
        public static final int ico_sinc=0x7f020028;
        public static final int ico_sinc_dis=0x7f020029;
        public static final int ico_sinc_xml=0x7f02002a;
        public static final int ico_sound=0x7f02002b;
        public static final int ico_sound_dis=0x7f02002c;
        public static final int ico_sound_xml=0x7f02002d;
        public static final int ico_vibrate=0x7f02002e;
        public static final int ico_vibrate_dis=0x7f02002f;
        public static final int ico_vibrate_xml=0x7f020030;
        public static final int ico_wifi=0x7f020031;
        public static final int ico_wifi_dis=0x7f020032;
        public static final int ico_wifi_xml=0x7f020033;
        public static final int icon_app=0x7f020034;
        public static final int icon_app_about=0x7f020035;
        public static final int icon_app_dis=0x7f020036;
        public static final int icon_disabled=0x7f020037;
        public static final int icon_enabled=0x7f020038;
        public static final int semana_dom=0x7f020039;
        public static final int semana_dom_enabled=0x7f02003a;
        public static final int semana_qua=0x7f02003b;
        public static final int semana_qua_enabled=0x7f02003c;
        public static final int semana_qui=0x7f02003d;
        public static final int semana_qui_enabled=0x7f02003e;
        public static final int semana_sab=0x7f02003f;
        public static final int semana_sab_enabled=0x7f020040;
        public static final int semana_seg=0x7f020041;
        public static final int semana_seg_enabled=0x7f020042;
        public static final int semana_sex=0x7f020043;
        public static final int semana_sex_enabled=0x7f020044;
        public static final int semana_ter=0x7f020045;
        public static final int semana_ter_enabled=0x7f020046;
    }
    public static final class id {
        public static final int text=0x7f0d0000;
        public static final int textRepetir=0x7f0d0001;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int agendacadastro=0x7f030001;
        public static final int agendacadastrorecursos=0x7f030002;
        public static final int agendalista=0x7f030003;
        public static final int agendalistaitem=0x7f030004;
        public static final int alarm=0x7f030005;
        public static final int splash=0x7f030006;
    }
    public static final class menu {
        public static final int about=0x7f080005;
        public static final int agendamentos=0x7f080003;
        public static final int cadastrar=0x7f080002;
        public static final int configuracoes=0x7f080004;
        public static final int context_menu_item_agenda=0x7f080000;
        public static final int menu_geral=0x7f080001;
    }
    public static final class menuAgenda {
        public static final int editar=0x7f0f0000;
        public static final int excluir=0x7f0f0001;
    }
    public static final class string {
        public static final int adquira_versao_paga=0x7f050010;
        public static final int agendamento=0x7f050018;
        public static final int agendamento_cadastrado_limitado=0x7f050002;
        public static final int agendamento_cadastrado_sucesso=0x7f050000;
        public static final int agendamento_salvo_sucesso=0x7f050001;
        public static final int aplicativoNenhum=0x7f05002c;
        public static final int aplicativosLista=0x7f05002d;
        public static final int app_autor=0x7f050009;
        public static final int app_autor_nome=0x7f05000a;
        public static final int app_copyright=0x7f05000d;
        public static final int app_descricao=0x7f05000e;
        public static final int app_descricao_about=0x7f05000f;
        public static final int app_email=0x7f05000b;
        public static final int app_email_valor=0x7f05000c;
        public static final int app_name=0x7f050006;
        public static final int app_name_version=0x7f050007;
        public static final int app_subtitulo=0x7f050008;
        public static final int barraStatus=0x7f050004;
        public static final int barraStatusTitulo=0x7f050005;
        public static final int bt_agendamentos=0x7f050030;
        public static final int cadastrar=0x7f05002e;
        public static final int cancelar=0x7f05001b;
        public static final int confirmar=0x7f05001a;
        public static final int descricao=0x7f05002b;
        public static final int deseja_excluir=0x7f050019;
        public static final int dom=0x7f050032;
        public static final int inativo=0x7f050023;
        public static final int lng_default=0x7f05001d;
        public static final int lng_default_valor=0x7f050021;
        public static final int lng_espanhol=0x7f05001f;
        public static final int lng_ingles=0x7f05001e;
        public static final int lng_portugues=0x7f050020;
        public static final int menu_about=0x7f050014;
        public static final int menu_agendamentos=0x7f050012;
        public static final int menu_cadastrar=0x7f050011;
        public static final int menu_configuracoes=0x7f050013;
        public static final int menu_item_editar=0x7f050016;
        public static final int menu_item_excluir=0x7f050017;
        public static final int menu_titulo_opcoes=0x7f050015;
        public static final int notificar=0x7f050025;
        public static final int outros_recursos=0x7f050024;
        public static final int parar_alarme=0x7f050022;
        public static final int qua=0x7f050035;
        public static final int qui=0x7f050036;
        public static final int repeticao=0x7f050026;
        public static final int repetirDiariamente=0x7f050029;
        public static final int repetirDiasUteis=0x7f050028;
        public static final int repetirSemanalmente=0x7f05002a;
        public static final int repetirUmaVez=0x7f050027;
        public static final int sab=0x7f050038;
        public static final int salvar=0x7f05002f;
        public static final int seg=0x7f050033;
        public static final int selecione_linguagem=0x7f05001c;
        public static final int sex=0x7f050037;
        public static final int ter=0x7f050034;
        public static final int toast_excluido=0x7f050003;
        public static final int valid_descricao_obrigatorio=0x7f050031;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Theme_D1NoTitleDim=0x7f070002;
    }
    public static final class xml {
        public static final int apppreferences=0x7f040000;
    }
}
