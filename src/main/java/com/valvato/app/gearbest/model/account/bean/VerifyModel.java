/*
 * Bundles seven personal and address strings as public fields, all set at once by the only
 * constructor. Nothing is checked or formatted, so birthDate and zipCode keep whatever form the
 * caller passes.
 */
package com.valvato.app.gearbest.model.account.bean;

import java.io.Serializable;

public class VerifyModel implements Serializable {
    public VerifyModel(String name,String surname,String birthDate,String gender,String street,String zipCode,String place){
        this.name = name;
        this.surname = surname;
        this.birthDate = birthDate;
        this.gender = gender;
        this.street = street;
        this.zipCode = zipCode;
        this.place = place;
    }

    public String name;
    public String surname;
    public String birthDate;
    public String gender;
    public String street;
    public String zipCode;
    public String place;
}
