package com.lanrebex.umeapp.business;

/** Load result that carries no data. */
public class EmptyResult {
}
