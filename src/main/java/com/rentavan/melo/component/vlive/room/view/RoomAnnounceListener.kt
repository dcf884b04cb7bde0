/*
 * Type used as the action listener for the announcement popup.
 */
package com.rentavan.melo.component.vlive.room.view

interface RoomAnnounceListener
