/*
 * Lists the repeat modes, each with a Portuguese label that toString returns and an integer code.
 * The lookups compare the label ignoring case, or the code by value, and both return null for a
 * null argument or when nothing matches.
 */
package br.com.altetia.crontaskerfree.model;

public enum RepetirEnum {
	UMA_VEZ("Executar uma vez", 0),
	DIAS_UTEIS("Repetir dias úteis", 1),
	DIARIAMENTE("Repetir diariamente", 2),
	SEMANALMENTE("Repetir semanalmente", 3);  
    
	private String stringValue;  
    private Integer codigo;  
  
    private RepetirEnum(String toString, Integer cod) {  
        stringValue = toString;  
        codigo = cod;
    }  
  
    @Override  
    public String toString() {  
        return stringValue;  
    }
    
    public Integer getCodigo() {
    	return codigo;
    }
    
    public String getStringValue() {
    	return stringValue;
    }
    
    /**
     * Enum constants exist once per process, so changing a code here changes it for every user of
     * that constant and also changes what fromCod finds.
     */
    public void setCodigo(Integer codigo) {
    	this.codigo = codigo;
    }
    
	public static RepetirEnum fromString(String text) {  
		  
        if (text != null) {  
            for (RepetirEnum r : RepetirEnum.values()) {  
                if (text.equalsIgnoreCase(r.stringValue)) {  
                    return r;  
                }  
            }  
        }  
        return null;  
    } 
	
	/**
	 * Codes are compared with equals, so a code of 3 returns SEMANALMENTE and a code of 7 returns
	 * null.
	 */
	public static RepetirEnum fromCod(Integer cod) {  
		  
        if (cod != null) {  
            for (RepetirEnum r : RepetirEnum.values()) {  
                if (cod.equals(r.codigo)) {  
                    return r;  
                }  
            }  
        }  
        return null;  
    } 
}
