package com.caldara.latina;

/**
 * Holds one book row: Codigo, its name, its number of chapters and its testament.
 */
public class BookDB {
	private int Codigo;
	private String Nombre;
	private int CantCapitulos;
	private int Testamento;

	public int getCodigo() {
		return Codigo;
	}

	public void setCodigo(int codigo) {
		Codigo = codigo;
	}

	public String getNombre() {
		return Nombre;
	}

	public void setNombre(String nombre) {
		Nombre = nombre;
	}

	public int getCantCapitulos() {
		return CantCapitulos;
	}

	public void setCantCapitulos(int cantCapitulos) {
		CantCapitulos = cantCapitulos;
	}

	public void setTestamento(int testamento) {
		Testamento = testamento;
	}

}
