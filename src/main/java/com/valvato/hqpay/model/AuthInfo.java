/*
 * Serializable holder for one payment's authentication data: ChallengeHandler reads the 3DS2
 * challenge identifiers from it, and ThreeDs1Launcher reads issuerUrl, termUrl, md and paRequest
 * for the 3DS1 redirect.
 */
package com.valvato.hqpay.model;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    public String resultCode;

    /**
     * A primitive, so it reads 0 when never assigned.
     */
    public int actionCode;
    /**
     * Separate from the lowercase md field below; ThreeDs1Launcher reads md, not this one.
     */
    public String MD;

    public String paySn;

    /**
     * acsReferenceNumber, threeDSServerTransID, acsTransID and acsSignedContent are the four
     * fields that ChallengeHandler copies into ChallengeParameters.
     */
    public String acsReferenceNumber;
    public String directoryServerId;
    public String clientToken;
    public String threeDSServerTransID;
    public String acsTransID;
    public String messageVersion;
    public String threeDSMethodNotificationUrl;
    public String threeDSNotificationUrl;
    public String threeDS2Token;
    public String threeDSMethodUrl;

    public String Bin;
    public String JWT;
    public String publicKey;
    public String acsSignedContent;
    public String acsUrl;
    public String paRequest;
    public String md;
    public String termUrl;
    public String issuerUrl;

    /**
     * Lists every field except MD, Bin and JWT; actionCode is printed bare while string fields are
     * quoted, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "AuthInfo{" +
                "clientToken='" + clientToken + '\'' +
                ", acsTransID='" + acsTransID + '\'' +
                ", threeDSNotificationUrl='" + threeDSNotificationUrl + '\'' +
                ", threeDS2Token='" + threeDS2Token + '\'' +
                ", termUrl='" + termUrl + '\'' +
                ", resultCode='" + resultCode + '\'' +
                ", publicKey='" + publicKey + '\'' +
                ", acsUrl='" + acsUrl + '\'' +
                ", acsReferenceNumber='" + acsReferenceNumber + '\'' +
                ", paRequest='" + paRequest + '\'' +
                ", md='" + md + '\'' +
                ", directoryServerId='" + directoryServerId + '\'' +
                ", threeDSMethodUrl='" + threeDSMethodUrl + '\'' +
                ", actionCode=" + actionCode +
                ", messageVersion='" + messageVersion + '\'' +
                ", threeDSMethodNotificationUrl='" + threeDSMethodNotificationUrl + '\'' +
                ", acsSignedContent='" + acsSignedContent + '\'' +
                ", threeDSServerTransID='" + threeDSServerTransID + '\'' +
                ", paySn='" + paySn + '\'' +
                ", issuerUrl='" + issuerUrl + '\'' +
                '}';
    }
}
