/* A plain stand-in for the BeiZi SDK's entry point: its presence tells the ad SDK that BeiZi is there. */
package com.beizi.fusion;

public class BeiZis {
}
