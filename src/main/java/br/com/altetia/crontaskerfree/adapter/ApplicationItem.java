/*
 * Holds an intent string and a title that never change after construction; toString returns the
 * intent, so anything that displays it through toString shows the intent, not the title.
 */
package br.com.altetia.crontaskerfree.adapter;

public class ApplicationItem {
    public final String intent;
    public final String titulo;
   
    public ApplicationItem(String intent, String titulo) {
        this.intent = intent;
        this.titulo = titulo;
    }
   
    public String getIntent() {
    	return intent;
    }
    
    public String getTitulo() {
    	return titulo;
    }
    
    @Override
    public String toString() {
        return intent;
    }
}
